package com.qy.kktv.miaokan.ui.maincontent.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.app.live.utils.RemoteConfigManager;
import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.television.enthusiasts.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.live.Channel;
import api.live.ProgramOuterClass;
import app.live.tv.presenter.LivePlayPresenter;
import app.main.core.base.helper.AppointmentManager;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;

/**
 * The channel menu's guide labels each program for now: live, reservable (reserved once booked),
 * and the replays, which need login for the last two programs and membership before that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class ProgramViewTest {

    private static ProgramOuterClass.Program program(String name, long start, long end) {
        return ProgramOuterClass.Program.newBuilder().setName(name).setStart(start).setEnd(end).build();
    }

    @Test
    public void labelsLiveReplayAndReserve() {
        Application app = RuntimeEnvironment.getApplication();
        AppointmentManager.instance = null;
        AppointmentManager.init(app);
        RemoteConfigManager.getInstance().openLogin = true;
        RemoteConfigManager.getInstance().openVip = true;
        long now = System.currentTimeMillis() / 1000;
        long hour = 3600;
        ProgramOuterClass.Programs day = ProgramOuterClass.Programs.newBuilder()
                .addPrograms(program("Old", now - 4 * hour, now - 3 * hour))
                .addPrograms(program("Earlier", now - 3 * hour, now - 2 * hour))
                .addPrograms(program("Recent", now - 2 * hour, now - hour))
                .addPrograms(program("Now", now - hour, now + hour))
                .addPrograms(program("Later", now + hour, now + 2 * hour)).build();
        Channel.PinDao cctv1 = Channel.PinDao.newBuilder().setPid("cctv1").setBuildId("b1").setCanReview(true).build();
        ProgramRepository guide = ProgramRepository.getInstance();
        guide.programsByKey.put(guide.buildCacheKey(cctv1, 0), day);

        Activity activity = Robolectric.setupActivity(Activity.class);
        ProgramView view = new ProgramView(activity);
        activity.setContentView(view);
        view.bindChannel(cctv1, 0, 0);
        view.setPrograms(day.getProgramsList(), 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 3000);

        assertEquals(List.of("会员可回看", "登录可回看", "登录可回看", "直播中", "预约"), labels(view));
        assertEquals("Now", view.getProgram().getName());

        AppointmentManager.getInstance().toggleAppointment("cctv1", "b1", day.getPrograms(4));
        view.setSelectedPosition(4);
        view.refreshSelectedProgram();
        assertEquals("已预约", labels(view).get(4));
    }

    @Test
    public void theRowPlayedAheadOfTheServerTimeIsLabelledAsAPreview() {
        Application app = RuntimeEnvironment.getApplication();
        AppointmentManager.instance = null;
        AppointmentManager.init(app);
        long now = System.currentTimeMillis() / 1000;
        List<ProgramOuterClass.Program> day = List.of(program("Now", now - 3600, now + 3600), program("Later", now + 3600, now + 7200));
        Channel.PinDao cctv1 = Channel.PinDao.newBuilder().setPid("cctv1").setBuildId("b1").build();
        LivePlayPresenter.lastPinDao = cctv1;
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            ProgramView view = new ProgramView(activity);
            activity.setContentView(view);
            // the playing channel's guide, played half an hour into the next program
            view.bindChannel(cctv1, (now + 5400) * 1000, 0);
            view.setPrograms(day, 0);
            view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 800, 3000);
            assertEquals(List.of("直播中", "抢先看"), labels(view));
        } finally {
            LivePlayPresenter.lastPinDao = null;
        }
    }

    private static List<String> labels(ProgramView view) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            labels.add(((TextView) view.getChildAt(i).findViewById(R.id.item_program_state)).getText().toString());
        }
        return labels;
    }
}
