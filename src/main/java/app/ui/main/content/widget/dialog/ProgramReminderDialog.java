/*
 * Shows a reminder that a booked program is about to start, with the program name highlighted in
 * the prompt text. initViews fills the prompt and wires two buttons that both use this class as
 * their focus listener, so whichever button has focus is recolored. Confirming broadcasts the
 * serialized channel and closes the dialog, while cancelling only closes it.
 */
package app.ui.main.content.widget.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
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

import app.tv.ui.fragment.databinding.FragmentAppointmentBinding;
import app.common.base.BaseDialogFragment;

public class ProgramReminderDialog extends BaseDialogFragment<FragmentAppointmentBinding>
        implements View.OnFocusChangeListener {
    public static final String TAG = ProgramReminderDialog.class.getName();
    public final ProgramOuterClass.ProgramChannel channel;

    public ProgramReminderDialog() {
        this(null);
    }

    public ProgramReminderDialog(ProgramOuterClass.ProgramChannel channel) {
        this.channel = channel;
    }

    @Override
    public void initViews() {
        // A dialog built with the no-arg constructor has a null channel, so it closes itself here
        // before any view is filled.
        if (channel == null || channel.getProgram() == null || TextUtils.isEmpty(channel.getChannelID())) {
            dismissAllowingStateLoss();
            return;
        }
        ProgramOuterClass.Program program = channel.getProgram();
        int yellowColor = getContext().getResources().getColor(R.color.color_txt);
        String name = program.getName();
        String content = String.format("您预约的%s即将开始，是否前往观看？", name);
        // For a five-character name the span covers indices 4 to 9, with 9 excluded, so only the
        // name takes the highlight color.
        SpannableString spannableString = new SpannableString(content);
        // highlight the program name, which follows the four leading characters
        spannableString.setSpan(new ForegroundColorSpan(yellowColor), 4, 4 + name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.appointmentTitle.setText(spannableString);
        binding.appointmentSure.setOnFocusChangeListener(this);
        binding.appointmentCancle.setOnFocusChangeListener(this);
        // The focus listeners are attached before requestFocus, so the confirm button shows its
        // focused color as soon as the dialog opens.
        binding.appointmentSure.requestFocus();
        binding.appointmentSure.setOnClickListener(this::onPlayClicked);
        binding.appointmentCancle.setOnClickListener(this::onCancelClicked);
    }

    @Override
    public FragmentAppointmentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentAppointmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
    }

    private void onPlayClicked(View v) {
        // The receiver gets the whole channel as protobuf bytes under the "program" key and must
        // parse them back into a ProgramChannel.
        Intent intent = new Intent("ACTION_Appointment_PLAY");
        intent.putExtra("program", channel.toByteArray());
        v.getContext().sendBroadcast(intent);
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof TextView) {
            Resources res = v.getContext().getResources();
            ((TextView) v)
                    .setTextColor(res
                            .getColor(hasFocus ?
                                    R.color.color_crumb
                                    : R.color.black_80));
        }
    }
}
