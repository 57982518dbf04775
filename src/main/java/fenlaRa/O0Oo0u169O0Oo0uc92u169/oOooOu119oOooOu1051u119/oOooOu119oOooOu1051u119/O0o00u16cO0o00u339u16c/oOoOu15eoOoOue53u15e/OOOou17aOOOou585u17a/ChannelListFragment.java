package fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a;

import androidx.fragment.app.Fragment;

/**
 * An overlay fragment that CountdownHandler closes after a quiet spell (10 s unless extended).
 */
public abstract class ChannelListFragment extends Fragment {
    /**
     * CountdownHandler hands its timeout on only while this is true.
     */
    public boolean countdownEnabled = true;

    /**
     * The quiet spell ran out.
     */
    public abstract void onTimeout();
}
