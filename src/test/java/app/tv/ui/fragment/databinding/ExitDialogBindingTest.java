package app.tv.ui.fragment.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norrovex.base.entity.ExitDialogData;
import com.television.enthusiasts.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upgrade dialog's binding as the dialog makes it: its static inflate goes through
 * DataBindingUtil and the app's mapper to the binding of fragment_update.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogBindingTest {

    @Test
    public void inflatesThroughTheMapperAndWritesTheButtonTextsOnTheNextFrame() {
        ExitDialogBinding binding = ExitDialogBinding.inflate(
            LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);

        assertTrue(binding instanceof ExitDialogBindingImpl);
        assertSame(binding, binding.getRoot().getTag());
        assertSame(binding.getRoot().findViewById(R.id.version_name), binding.versionName);
        ViewGroup buttons = (ViewGroup) binding.confirmButton.getParent();
        assertSame("binding_1 is the confirm button", binding.confirmButton, buttons.getChildAt(0));
        assertSame("binding_2 is the cancel button", binding.cancelButton, buttons.getChildAt(1));

        binding.setData(new ExitDialogData("立即升级", "以后再说"));
        assertEquals("", binding.confirmButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("立即升级", binding.confirmButton.getText().toString());
        assertEquals("以后再说", binding.cancelButton.getText().toString());
    }
}
