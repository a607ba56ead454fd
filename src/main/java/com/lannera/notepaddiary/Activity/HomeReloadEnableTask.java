package com.lannera.notepaddiary.Activity;

/**
 * Runs 2 s after the linear layout switch and turns both layout buttons back on.
 */
class HomeReloadEnableTask implements Runnable {
    final HomeReloadTask reloadTask;

    HomeReloadEnableTask(HomeReloadTask task) {
        this.reloadTask = task;
    }

    @Override
    public void run() {
        reloadTask.homeActivity.binding.linearViewButton.setEnabled(true);
        reloadTask.homeActivity.binding.staggeredViewButton.setEnabled(true);
    }
}
