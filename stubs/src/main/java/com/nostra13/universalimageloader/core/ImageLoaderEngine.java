// Stands in for Universal Image Loader's ImageLoaderEngine: runs queued loads on worker threads, in the
// configured queue order; pause() holds loads that have not started until resume().
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayDeque;

public final class ImageLoaderEngine {
    private static final int THREADS = 3;

    private final ArrayDeque<Runnable> queue = new ArrayDeque<Runnable>();
    private int threads;
    private boolean paused;

    ImageLoaderEngine() {
    }

    synchronized void submit(Runnable load, QueueProcessingType order) {
        if (order == QueueProcessingType.LIFO) {
            queue.addFirst(load);
        } else {
            queue.addLast(load);
        }
        if (threads < THREADS) {
            threads++;
            Thread worker = new Thread(this::work, "image-loader-" + threads);
            worker.setDaemon(true);
            worker.start();
        }
        notifyAll();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    private synchronized Runnable next() throws InterruptedException {
        while (paused || queue.isEmpty()) {
            wait();
        }
        return queue.pollFirst();
    }

    private void work() {
        try {
            while (true) {
                next().run();
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
