/*
 * Gates entry to the app on acceptance of the license agreement. On create, the splash layout is
 * shown and the saved ProtectionState is loaded. If acceptance is already recorded, MainActivity
 * starts straight away. Otherwise the accept button records acceptance, saves it and continues,
 * and the decline button closes the screen.
 */
package com.meldalio.OsDefenderBooster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ui.binding.ActivitySplashBinding;
import kotlin.jvm.internal.Intrinsics;
import scan.ProtectionState;

public final class SplashActivity extends AppCompatActivity {
    private ActivitySplashBinding viewBinding;

    private final void launchMainActivity() {
        this.startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        this.finish();
    }

    private static final void onAcceptClicked(ProtectionState eulaState, SplashActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        eulaState.setAccepted(true);
        // Saved before launching, so the next cold start takes the accepted branch and skips the
        // buttons.
        eulaState.save(activity);
        activity.launchMainActivity();
    }

    private static final void onExitClicked(SplashActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashBinding inflated = ActivitySplashBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        viewBinding = inflated;
        ActivitySplashBinding binding = viewBinding;
        // viewBinding was just assigned from a value checked as non-null, so this branch and the
        // ones like it below do not run.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            binding = null;
        }
        // The layout is set before the branch, so it is also briefly attached when the activity
        // forwards at once.
        setContentView(binding.getRoot());
        ProtectionState eulaState = ProtectionState.load(this);
        if (eulaState.isAccepted()) {
            launchMainActivity();
        } else {
            binding = viewBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                binding = null;
            }
            binding.acceptEulaButton.setOnClickListener(view -> onAcceptClicked(eulaState, this, view));

            binding = viewBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                binding = null;
            }
            binding.declineEulaButton.setOnClickListener(view -> onExitClicked(this, view));
        }

    }
}
