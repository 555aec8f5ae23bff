/*
 * Replaces the service's reconnect timer with a fresh 150-second countdown whose expiry calls the
 * service's timeout handler.
 */
package ect.emessager.main.ui.chat;

class TimerStartRunnable implements Runnable {
    final IMConnectionService service;

    TimerStartRunnable(IMConnectionService connectionService) {
        service = connectionService;
    }

    public void run() {
        // 0x249f0 is 150000 ms, the same as the duration, so the tick interval spans the whole
        // countdown; onTick is empty anyway.
        service.reconnectTimer = new ReconnectTimer(this, 150000L, 0x249f0L);
        service.reconnectTimer.cancel();
        service.reconnectTimer.start();
    }
}
