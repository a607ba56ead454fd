/*
 * Re-enables both view-style buttons, linear and staggered, on the home activity, which it reaches
 * through the layout task it was given.
 */
package com.lannera.notepaddiary.Activity;

class LinearLayoutEnableTask implements Runnable {
    final LinearLayoutTask layoutTask;

    LinearLayoutEnableTask(LinearLayoutTask task) {
        this.layoutTask = task;
    }

    @Override
    public void run() {
        layoutTask.homeActivity.binding.linearViewButton.setEnabled(true);
        layoutTask.homeActivity.binding.staggeredViewButton.setEnabled(true);
    }
}
