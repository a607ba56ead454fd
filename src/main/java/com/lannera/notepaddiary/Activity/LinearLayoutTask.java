/*
 * Switches HomeActivity's home, personal and favourite fragments to a linear layout. It then hides
 * the loading view on the UI thread and, 2000 ms later, runs LinearLayoutEnableTask with this
 * task.
 */
package com.lannera.notepaddiary.Activity;

import android.os.Handler;
import android.view.View;

class LinearLayoutTask implements Runnable {
    final HomeActivity homeActivity;

    LinearLayoutTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    private void hideProgressAndEnable() {
        homeActivity.binding.loadingView.setVisibility(View.GONE);
        // new Handler() uses the looper of the current thread, which is the UI thread because
        // runOnUiThread calls this method.
        new Handler().postDelayed(new LinearLayoutEnableTask(this), 2000L);
    }

    @Override
    public void run() {
        homeActivity.homeFragment.setLinearLayout();
        homeActivity.personalFragment.setLinearLayout();
        homeActivity.favoriteFragment.setLinearLayout();

        try {
            homeActivity.runOnUiThread(this::hideProgressAndEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
