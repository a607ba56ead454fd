package com.lannera.notepaddiary.Activity;

/**
 * Runs 2 s after the staggered layout switch and turns both layout buttons back on.
 */
class HomeSyncEnableTask implements Runnable {
    final HomeSyncTask syncTask;

    HomeSyncEnableTask(HomeSyncTask task) {
        this.syncTask = task;
    }

    @Override
    public void run() {
        syncTask.homeActivity.binding.linearViewButton.setEnabled(true);
        syncTask.homeActivity.binding.staggeredViewButton.setEnabled(true);
    }
}
