/*
 * Builds an AlertDialog that lists R.array.game_opponents and reports the result to the host
 * activity through StartGameListener.onGameStarted. A tapped item passes its index as the
 * opponent. Backing out of the dialog passes GAME_OPPONENT_CANCELED instead.
 */
package org.zalnovio.wolvesandgoat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whom the wolves play against; the index of a choice in R.array.game_opponents is its
 * GAME_OPPONENT_ value.
 */
public class StartGameDialog extends DialogFragment {

    public interface StartGameListener {
        void onGameStarted(DialogFragment dialog, int pGameOpponent);
    }

    /**
     * onClick passes the list index straight through, so the non-negative values must follow the
     * item order of R.array.game_opponents, and -1 can never clash with an index.
     */
    public static final int GAME_OPPONENT_CANCELED = -1,
                            GAME_OPPONENT_AI       = 0,
                            GAME_OPPONENT_LOCAL    = 1,
                            GAME_OPPONENT_INTERNET = 2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.new_game_title)
                .setItems(R.array.game_opponents, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener().onGameStarted(StartGameDialog.this, which);
                    }
                });
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The host hears about a cancel too, so it learns that the dialog closed without a choice.
        listener().onGameStarted(this, GAME_OPPONENT_CANCELED);
    }

    /**
     * This is a plain cast of the host activity, so any activity that shows this dialog must
     * implement StartGameListener, or the first click or cancel throws ClassCastException.
     */
    private StartGameListener listener() {
        return (StartGameListener) getActivity();
    }
}
