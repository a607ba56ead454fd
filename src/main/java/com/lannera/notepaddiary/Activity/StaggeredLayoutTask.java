/*
 * After its UI-thread step hides the loading view, the task waits 2000 ms and then runs
 * StaggeredLayoutEnableTask with itself.
 */
package com.lannera.notepaddiary.Activity;

import android.os.Handler;
import android.view.View;

/**
 * Same flow as LinearLayoutTask but switches all three fragments to a staggered layout.
 */
class StaggeredLayoutTask implements Runnable {
    final HomeActivity homeActivity;

    StaggeredLayoutTask(HomeActivity activity) {
        this.homeActivity = activity;
    }

    private void hideProgressAndEnable() {
        homeActivity.binding.loadingView.setVisibility(View.GONE);
        new Handler().postDelayed(new StaggeredLayoutEnableTask(this), 2000L);
    }

    @Override
    public void run() {
        // The fragment calls run on whatever thread runs this task; only the hiding step is moved
        // onto the UI thread.
        homeActivity.homeFragment.setStaggeredLayout();
        homeActivity.personalFragment.setStaggeredLayout();
        homeActivity.favoriteFragment.setStaggeredLayout();

        try {
            homeActivity.runOnUiThread(this::hideProgressAndEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
