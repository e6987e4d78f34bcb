package app.ui.actions

import com.renmelio.vgtrfd.uwsazx.LEIDASR

class ShowRewardAction(private val fragment: ActionFragment) : () -> Unit {
    override fun invoke() {
        // Does nothing when the fragment has no reward loaded.
        fragment.reward?.also { rew ->
            fragment.requireActivity().also { acti ->
                LEIDASR.launch(acti, rew, fragment)
            }
        }
    }
}
