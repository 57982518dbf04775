package app.ui.menu;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.leanback.widget.Presenter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tvapp.ui.main.live.player.setting.model.SettingEntry;
import tvapp.ui.main.live.player.setting.model.SettingType;

/** The settings left menu: the entry that last had focus keeps the focused look when its row is bound again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuAdapterTest {

    @Test
    public void focusedEntryKeepsItsLookWhenRebound() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsMenuAdapter adapter = new SettingsMenuAdapter(context);
        List<SettingEntry> entries = Arrays.asList(
                new SettingEntry(SettingType.TYPE_update, "升级检查"),
                new SettingEntry(SettingType.TYPE_region, "省份设置"));
        adapter.setItems(entries);
        Presenter presenter = adapter.createPresenter();
        FrameLayout parent = new FrameLayout(context);
        SettingsMenuAdapter.MenuItemViewHolder first =
                (SettingsMenuAdapter.MenuItemViewHolder) presenter.onCreateViewHolder(parent);
        SettingsMenuAdapter.MenuItemViewHolder second =
                (SettingsMenuAdapter.MenuItemViewHolder) presenter.onCreateViewHolder(parent);
        Drawable focused = adapter.defaultBackground;
        Drawable plain = adapter.selectedBackground;

        presenter.onBindViewHolder(first, entries.get(0));
        presenter.onBindViewHolder(second, entries.get(1));
        assertEquals("升级检查", first.titleView.getText().toString());
        assertEquals(focused, first.rootView.getBackground());
        assertEquals(plain, second.rootView.getBackground());

        adapter.onHolderFocusChanged(first, false, 0);
        adapter.onHolderFocusChanged(second, true, 1);
        presenter.onBindViewHolder(first, entries.get(0));
        presenter.onBindViewHolder(second, entries.get(1));
        assertEquals(plain, first.rootView.getBackground());
        assertEquals(focused, second.rootView.getBackground());
    }
}
