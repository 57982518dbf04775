package sdk.AppContext.core.http;

import O0OOou168O0OOoua9au168.Oo0OOu182Oo0OOub90u182;
import O0OOou168O0OOoua9au168.OoO0Ou18cOoO0Ou48fu18c;
import O0OOou168O0OOoua9au168.OoOou192OoOou924u192;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import sdk.AppContext.core.Response.HttpUtils;

public class HeaderInterceptor implements Oo0OOu182Oo0OOub90u182 {
    public Context context = null;
    public boolean useUpgrade = false;

    public HeaderInterceptor(Context context) {
        super();
        this.context = context;
    }

    /**
     * useUpgrade selects buildUpgradeHeaders over buildHeaders. The one-argument constructor
     * leaves it false.
     */
    public HeaderInterceptor(Context context,boolean useUpgrade){
        super();
        this.context = context;
        this.useUpgrade = useUpgrade;
    }

    @Override
    public OoOou192OoOou924u192 intercept(Oo0OOu182Oo0OOub90u182.oOooOu119oOooOu1051u119_2 chain) throws IOException {
        OoO0Ou18cOoO0Ou48fu18c request = chain.oOoOŞoOoO๓Ş();
        Map<String, String> headers = null;
        // If building headers fails, the request goes on without any added headers.
        try {
            if(this.useUpgrade){
                headers = HttpUtils.buildUpgradeHeaders(this.context);
            }else {
                headers = HttpUtils.buildHeaders(this.context);
            }
        }catch (Exception e){

        }
        if (headers != null && headers.size() > 0) {
            OoO0Ou18cOoO0Ou48fu18c.oOooOu119oOooOu1051u119_2 builder = request.O0Oo0ũO0Oo0ಒũ();
            for (String key : headers.keySet()) {
                // Concatenating with "" turns a null value into the text "null" instead of passing
                // null.
                builder.O000oŠO000o͗Š(key, "" + headers.get(key));
            }
            request = builder.oOoooĚoOoooюĚ();
        }

        OoOou192OoOou924u192 response = chain.oOOooşoOOooವş(request);

        return response.OOOoźOOOoօź().O0ooŵO0ooॷŵ("Vary").oOoOŞoOoO๓Ş();
    }

}
