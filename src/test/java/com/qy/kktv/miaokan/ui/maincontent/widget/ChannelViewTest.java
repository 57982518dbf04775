package com.qy.kktv.miaokan.ui.maincontent.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.app.live.utils.FavoriteManager;
import com.app.live.utils.RegionHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.live.Channel;
import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelType;
import app.core.live.channel.GroupUtils;

/** The channel menu's channel column: favourites by long OK, and the local channels of a region. */
@RunWith(RobolectricTestRunner.class)
public class ChannelViewTest {
    private ChannelView view;
    private final List<Boolean> empty = new ArrayList<>();

    private static Channel.PinDao channel(String pid, String name, String area) {
        return Channel.PinDao.newBuilder().setPid(pid).setPName(name).setBuildId(pid)
                .setArea(area).setPType(area.isEmpty() ? Channel.PType.PTypeCCTV : Channel.PType.PTypeLocal).build();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelListCache.getInstance().loadPlist(Channel.Plist.newBuilder()
                .addList(Channel.PGroup.newBuilder().setGId("g1").setGName("央视")
                        .addPs(channel("cctv1", "CCTV-1", "")).addPs(channel("cctv2", "CCTV-2", "")))
                .addList(Channel.PGroup.newBuilder().setGId("g3").setGName("地方").setTp(Channel.PgType.PgTypeLocal)
                        .addPs(channel("nj", "南京新闻", "320100")).addPs(channel("sz", "苏州新闻", "320500"))
                        .addPs(channel("hz", "杭州综合", "330100")))
                .build());
        FavoriteManager.getInstance().init(app);
        Activity activity = Robolectric.setupActivity(Activity.class);
        view = new ChannelView(activity);
        activity.setContentView(view);
        view.setEmptyListener(empty::add);
    }

    private void layOut() {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 1500);
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getItemSize(); i++) {
            names.add(((Channel.PinDao) view.itemAdapter.getItem(i)).getPName());
        }
        return names;
    }

    @Test
    public void longOkAddsAFavouriteAndTakesItOffAgain() {
        view.loadCategory(new ChannelType(ChannelListCache.getInstance().findGroupById("g1"), ""), 1);
        layOut();
        assertTrue(view.getChildAt(1).performLongClick());
        assertTrue(FavoriteManager.getInstance().isFavorite(channel("cctv2", "CCTV-2", "")));

        ChannelType favourites = GroupUtils.createFavEntry();
        view.loadCategory(favourites, 1);
        layOut();
        assertEquals(List.of("CCTV-2"), shown());

        assertTrue(view.getChildAt(0).performLongClick());
        assertEquals(List.of(), shown());
        assertEquals(Boolean.TRUE, empty.get(empty.size() - 1));
        FavoriteManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertFalse("the removal is stored", FavoriteManager.getInstance().isFavorite(channel("cctv2", "CCTV-2", "")));
    }

    @Test
    public void aRegionListsTheLocalChannelsOfItsCities() {
        RegionHelper.regionEntities = null;
        // the playing channel's city selects its province, as the menu does for the local group
        int index = RegionHelper.indexOfRegion("320500");
        assertEquals("江苏", RegionHelper.getRegionAt(index).getName());
        view.loadRegionChannels(new ChannelType(GroupUtils.createAllLocalGroup(), ""), RegionHelper.getRegionAt(index));
        assertEquals(List.of("南京新闻", "苏州新闻"), shown());
    }
}
