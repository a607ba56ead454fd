/*
 * Turns the linear and staggered view buttons back on together, reaching the home activity's
 * binding through the staggered layout task it holds.
 */
package com.lannera.notepaddiary.Activity;

class StaggeredLayoutEnableTask implements Runnable {
    final StaggeredLayoutTask layoutTask;

    StaggeredLayoutEnableTask(StaggeredLayoutTask task) {
        this.layoutTask = task;
    }

    @Override
    public void run() {
        layoutTask.homeActivity.binding.linearViewButton.setEnabled(true);
        layoutTask.homeActivity.binding.staggeredViewButton.setEnabled(true);
    }
}
