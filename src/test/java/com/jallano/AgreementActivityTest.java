/*
 * Drives the consent flow: AgreementState.start on a plain activity launches AgreementActivity,
 * and the "agreement_stage" remote value decides which buttons and confirm steps appear. The
 * callback appends "agreed;" or "rejected;" to results, so a test can check both which callback
 * ran and how often. setUp closes the state so every start shows the screen.
 */
package com.jallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jh.mhllw.mi.R;
import com.pgrcuq.RemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import sdk.privacy.AgreementState;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    private final StringBuilder results = new StringBuilder();
    private Activity game;
    private AgreementState state;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        state = AgreementState.getHolder(game);
        // Closed so that start() below always launches the agreement screen.
        state.close();
    }

    private AgreementActivity showAgreement(String stage) {
        // The stage is set before start, so the screen is built for it; the decline test changes
        // it again mid-flow.
        RemoteConfig.update(Collections.singletonMap("agreement_stage", stage));
        state.start(game, new AgreementState.Callback() {
            @Override
            public void keyOne() {
                results.append("agreed;");
            }

            @Override
            public void onRejected() {
                results.append("rejected;");
            }
        });
        // The agreement screen is started from the game activity; it is then built separately from
        // that intent.
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(AgreementActivity.class, shown).setup().get();
    }

    @Test
    public void agreeingStoresConsentAndTheScreenIsNotShownAgain() {
        AgreementActivity agreement = showAgreement("1");
        // At stage "1" the nlu button is hidden.
        assertEquals(View.GONE, agreement.findViewById(R.id.nlu).getVisibility());

        agreement.findViewById(R.id.v5t).performClick();

        assertTrue(agreement.isFinishing());
        assertTrue(state.isAgreed());
        // Once consent is stored, start opens no screen and runs the callback it is given at once;
        // keyTwo yields the second "agreed;".
        state.start(game, state.keyTwo);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("agreed;agreed;", results.toString());
    }

    @Test
    public void decliningAsksAgainThenGoesBackOrQuits() {
        AgreementActivity agreement = showAgreement("2");
        View root = agreement.findViewById(R.id.qc8);
        // At stage "2", declining opens a confirm dialog and hides the root view; its negative
        // button brings the root back and the screen stays.
        agreement.findViewById(R.id.lx0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(View.INVISIBLE, root.getVisibility());
        confirm.findViewById(R.id.btn_negative).performClick();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertFalse(agreement.isFinishing());

        // The stage is read when the button is clicked, so switching to "3" here makes the same
        // steps end the screen with consent not stored and onRejected called once.
        RemoteConfig.update(Collections.singletonMap("agreement_stage", "3"));
        agreement.findViewById(R.id.lx0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(agreement.isFinishing());
        assertFalse(state.isAgreed());
        assertEquals("rejected;", results.toString());
    }

    @Test
    public void agreeingInTheConfirmDialogStoresConsent() {
        AgreementActivity agreement = showAgreement("6");
        // At stage "6" the nlu button is shown, and confirming through it stores consent.
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.nlu).getVisibility());
        agreement.findViewById(R.id.nlu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(agreement.isFinishing());
        assertTrue(state.isAgreed());
    }
}
