package app.tv.ui.fragment.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.norrovex.base.entity.ExitDialogData;
import com.television.enthusiasts.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upgrade dialog's binding over its layout, fragment_update. The app's mapper is still out of
 * the build, so the test makes the binding from the inflated layout as that mapper does.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogBindingTest {

    @Test
    public void mapsTheViewsAndWritesTheButtonTextsOnTheNextFrame() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.fragment_update, null, false);
        assertEquals("layout/fragment_update_0", root.getTag());
        ExitDialogBinding binding = new ExitDialogBindingImpl(DataBindingUtil.getDefaultComponent(), root);

        assertSame(root, binding.getRoot());
        assertSame(binding, root.getTag());
        assertSame(root.findViewById(R.id.version_name), binding.versionName);
        assertSame(root.findViewById(R.id.version_desc), binding.versionDesc);
        assertSame(root.findViewById(R.id.countdown_text), binding.countdownText);
        ViewGroup buttons = (ViewGroup) binding.confirmButton.getParent();
        assertSame("binding_1 is the confirm button", binding.confirmButton, buttons.getChildAt(0));
        assertSame("binding_2 is the cancel button", binding.cancelButton, buttons.getChildAt(1));
        assertNull(binding.confirmButton.getTag());

        binding.setData(new ExitDialogData("立即升级", "以后再说"));
        assertTrue(binding.hasPendingBindings());
        assertEquals("", binding.confirmButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(binding.hasPendingBindings());
        assertEquals("立即升级", binding.confirmButton.getText().toString());
        assertEquals("以后再说", binding.cancelButton.getText().toString());

        assertTrue("2 is data", binding.setVariable(2, new ExitDialogData("好", "不")));
        binding.executePendingBindings();
        assertEquals("好", binding.confirmButton.getText().toString());
        assertEquals("不", binding.cancelButton.getText().toString());
    }
}
