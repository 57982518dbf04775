/*
 * Confirmation dialog for a reserved program that is about to start. initViews checks the channel,
 * shows a prompt with the program name in a highlighted color, and connects the two buttons.
 * Confirming broadcasts an "ACTION_Appointment_PLAY" intent that carries the serialized channel
 * under "program", then dismisses the dialog. Cancelling only dismisses it, and focus changes
 * recolor either button.
 */
package tvapp.ui.main.live.player.dialog;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.ProgramOuterClass;

import com.television.enthusiasts.R;

import app.common.base.BaseDialogFragment;
import app.tv.ui.fragment.databinding.FragmentAppointmentBinding;

public class AppointmentDialog extends BaseDialogFragment<FragmentAppointmentBinding> implements View.OnFocusChangeListener {
    public static final String TAG = AppointmentDialog.class.getName();
    /**
     * Null when the no-argument constructor was used, in which case initViews dismisses the dialog
     * before anything is shown.
     */
    public final ProgramOuterClass.ProgramChannel channel;

    public AppointmentDialog() {
        // Delegates with null, so a dialog created without a channel closes itself as soon as its
        // views are initialized.
        this(null);
    }

    public AppointmentDialog(ProgramOuterClass.ProgramChannel
                                     channel) {
        this.channel = channel;
    }

    @Override
    public void initListeners() {

    }

    private void onPlayClicked(View v) {
        Intent lastPlay = new Intent("ACTION_Appointment_PLAY");
        // The protobuf channel travels as bytes so a receiver can parse it back. The buttons are
        // wired only after initViews has confirmed the channel is non-null.
        lastPlay.putExtra("program", this.channel.toByteArray());
        v.getContext().sendBroadcast(lastPlay);
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }


    @Override
    public void initViews() {
        // An absent channel or program, or an empty channel ID, closes the dialog and skips all
        // button wiring.
        if (channel == null || channel.getProgram() == null || TextUtils.isEmpty(channel.getChannelID())) {
            dismissAllowingStateLoss();
            return;
        }
        final ProgramOuterClass.Program program = channel.getProgram();

        int normalColor = getContext().getResources().getColor(R.color.color_txt);
        String programName = program.getName();
        String textContent = String.format("您预约的%s即将开始，是否前往观看？", programName);
        SpannableString spannableString = new SpannableString(textContent);
        // Offset 4 is where %s sits in the template, so the span covers the inserted name exactly.
        // For example, a 6-character name colors indices 4 to 9.
        spannableString.setSpan(new ForegroundColorSpan(normalColor), 4, programName.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.appointmentTitle.setText(spannableString);
        binding.appointmentSure.setOnFocusChangeListener(this);
        binding.appointmentCancle.setOnFocusChangeListener(this);
        // Starting focus on the confirm button also fires onFocusChange, which turns its text
        // white straight away.
        binding.appointmentSure.requestFocus();
        binding.appointmentSure.setOnClickListener(view -> onPlayClicked(view));
        binding.appointmentCancle.setOnClickListener(view -> onCancelClicked(view));
    }

    @Override
    public FragmentAppointmentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentAppointmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof TextView) {
            int color;
            if (hasFocus) {
                // Focused buttons get white text and unfocused ones get black_80.
                color = view.getContext().getResources().getColor(R.color.white);
            } else {
                color = view.getContext().getResources().getColor(R.color.black_80);
            }
            ((TextView) view).setTextColor(color);
        }
    }
}
