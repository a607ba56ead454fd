/*
 * Background job that starts BackupService as a foreground service from the application context.
 * If the start succeeds it returns Result.success(); if any exception is thrown, for example
 * because the system refuses a foreground start, the exception is printed and Result.failure() is
 * returned instead.
 */
package com.lannera.notepaddiary.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class BackupNotificationWorker extends Worker {
    public BackupNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        Intent intent = new Intent(context, BackupService.class);
        try {
            ContextCompat.startForegroundService(context, intent);
            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
