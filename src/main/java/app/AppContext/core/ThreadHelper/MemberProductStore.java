/*
 * Fetches a member product list and a member page over HTTP and parses each response into its
 * message type. Every successful parse is stored as Base64 under a SettingsManager key, and an
 * empty or failed response falls back to that stored copy. loadProductList clears and refills the
 * shared memberProducts list with at most three products, then hands that same list object to the
 * listener. loadMemberPage has no listener: it only replaces memberPage, which callers read later
 * through getMemberPage. getInstance creates a shared instance on first use, but the constructor
 * is public, so separate instances with their own state can also exist.
 */
package app.AppContext.core.ThreadHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.text.TextUtils;

import api.market.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sdk.AppContext.core.http.ApiClient;
import app.network.base.client.HttpManager;
import sdk.AppContext.core.http.AppContext;
import app.tv.live.settings.SettingsManager;

public class MemberProductStore {
    /**
     * Created lazily by getInstance and never reset.
     */
    public static MemberProductStore instance;

    /**
     * Null until a page load completes, and null again if neither the response nor the cache
     * yields a parsable page.
     */
    public Product.MemberPage memberPage;
    /**
     * One list object is reused for every load, so a list passed to an earlier listener changes
     * when a later load clears and refills it.
     */
    public List<Product.MemberProduct> memberProducts = null;

    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * threads that both saw null from each creating one.
     */
    public static MemberProductStore getInstance() {
        if (instance == null) {
            synchronized (MemberProductStore.class) {
                if (instance == null) {
                    instance = new MemberProductStore();
                }
            }

        }
        return instance;
    }

    public interface ProductListListener {
        void onProductsLoaded(List<Product.MemberProduct> products);
    }

    public MemberProductStore() {
        this.memberProducts = new ArrayList<>();
    }

    /**
     * The listener is called once per load, from whichever thread delivers the HTTP callback, on
     * success, failure and cache fallback alike.
     */
    public void loadProductList(final ProductListListener listener) {
        HttpManager.getInstance().enqueue(ApiClient.getInstance().getProduct(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure goes through the same path as an empty body, so the
                        // cached list is used if one exists.
                        handleBytes(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        byte[] data = null;
                        try {
                            // Any status other than 200, or an exception while reading the body,
                            // leaves data null and leads to the cache fallback.
                            if (response != null && response.code() == 200) {
                                data = response.body().bytes();
                            }
                        } catch (Exception e) {
                        } finally {
                            // Closing in finally releases the response even when reading the body
                            // throws.
                            if (response != null) {
                                response.close();
                            }
                        }
                        handleBytes(data);
                    }

                    // Falls back to the cached list when the response is empty, and caches a non-empty one
                    public final void handleBytes(byte[] responseBytes) {
                        SettingsManager spm = SettingsManager.getInstance();

                        // For example, a failed request with a non-empty stored key_product_list
                        // string decodes that string back to bytes and parses it as if the server
                        // had sent it.
                        if (responseBytes == null || responseBytes.length <= 0) {
                            String cachedBase64 = spm.getString("key_product_list", "");
                            if (!TextUtils.isEmpty(cachedBase64)) {
                                responseBytes = android.util.Base64.decode(cachedBase64, android.util.Base64.DEFAULT);
                            }
                        }

                        Product.MemberProductList memberProductList = null;
                        if (responseBytes != null && responseBytes.length > 0) {

                            try {
                                memberProductList =
                                        AppContext.parse(Product.MemberProductList.class, responseBytes);
                            } catch (Exception e) {
                            }

                            // Only a non-empty list replaces the cache, so an empty list from the
                            // server leaves the last good one in place; the parsed message is
                            // re-encoded rather than the raw bytes stored.
                            if (memberProductList != null &&
                                    memberProductList.getListList() != null && !memberProductList.getListList().isEmpty()) {
                                String base64 = android.util.Base64.encodeToString(memberProductList.toByteArray(), android.util.Base64.DEFAULT);
                                spm.putString("key_product_list", base64);
                            }
                        }

                        // The list is cleared before refilling, so when nothing parses and there
                        // is no cache, the listener gets an empty list rather than stale products.
                        memberProducts.clear();
                        if (memberProductList != null) {
                            List<Product.MemberProduct> productList = memberProductList.getListList();

                            if (productList != null && !productList.isEmpty()) {
                                // For example, five products keep only indices 0 to 2, while two
                                // products are all kept.
                                if (productList.size() > 3) {
                                    memberProducts.addAll(productList.subList(0, 3));
                                } else {
                                    memberProducts.addAll(productList);
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onProductsLoaded(memberProducts);
                        }

                    }
                });
    }

    /**
     * The outer catch swallows anything thrown while building or enqueuing the request, so a
     * failure there leaves memberPage unchanged.
     */
    public void loadMemberPage() {
        try {
            HttpManager.getInstance().enqueue(ApiClient.getInstance().getPpage(),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handleBytes(null);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            byte[] data = null;
                            try {
                                if (response != null && response.code() == 200) {
                                    data = response.body().bytes();
                                }
                            } catch (Exception e) {
                            } finally {
                                if (response != null) {
                                    response.close();
                                }
                            }
                            handleBytes(data);
                        }

                        // Falls back to the cached page when the response is empty, and caches a parsed one
                        public final void handleBytes(byte[] responseBytes) {
                            SettingsManager spm = SettingsManager.getInstance();

                            if (responseBytes == null || responseBytes.length <= 0) {
                                String cachedBase64 = spm.getString("key_product_image", "");
                                if (!TextUtils.isEmpty(cachedBase64)) {
                                    responseBytes = android.util.Base64.decode(cachedBase64, android.util.Base64.DEFAULT);
                                }
                            }

                            // Reset before parsing so that a failed parse with no cache leaves
                            // null rather than an older page; readers can see null while this
                            // runs.
                            memberPage = null;
                            if (responseBytes != null && responseBytes.length > 0) {

                                try {
                                    memberPage =
                                            AppContext.parse(Product.MemberPage.class, responseBytes);
                                } catch (Exception e) {
                                }

                                // Unlike the product list, any parsed page is cached, with no
                                // check on its contents.
                                if (memberPage != null) {
                                    String base64 = android.util.Base64.encodeToString(memberPage.toByteArray(), android.util.Base64.DEFAULT);
                                    spm.putString("key_product_image", base64);
                                }
                            }
                        }
                    });
        } catch (Throwable t) {
        }
    }

    /**
     * Returns null before the first load has finished and whenever both the response and the cache
     * fail.
     */
    public Product.MemberPage getMemberPage() {
        return memberPage;
    }
}
