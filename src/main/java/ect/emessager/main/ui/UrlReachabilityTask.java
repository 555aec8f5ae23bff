/*
 * Checks in the background whether a URL answers, by sending an HTTP HEAD request through a client
 * from HttpClientFactory. The result is stored in the static ESpace.isActive flag. It is then
 * posted to the ESpace webHandler in a message that carries it under the key validResponse.
 */
package ect.emessager.main.ui;

import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;

import ect.emessager.main.transaction.HttpClientFactory;

class UrlReachabilityTask implements Runnable {
    final ESpace space;
    private final String url;
    UrlReachabilityTask(ESpace space, String url) {
        this.space = space;
        this.url = url;
    }

    @Override
    public void run() {
        AndroidHttpClient client = null;
        try {
            client = HttpClientFactory.createClient(space);
            HttpHead head = new HttpHead(url);
            HttpResponse response = client.execute(head);
            String code = String.valueOf(response.getStatusLine().getStatusCode());
            // Status codes starting with 4 or 5 count as failure. Any other code, such as 200 or
            // 302, sets the flag to true.
            if (!(code.startsWith("4") || code.startsWith("5"))) {
                ESpace.isActive = true;
            } else {
                ESpace.isActive = false;
            }
        } catch (Exception e) {
            // Any exception, such as having no network, counts as unreachable.
            e.printStackTrace();
            ESpace.isActive = false;
        } finally {
            // The client is closed in every case, and the message below is sent after success and
            // failure alike.
            if (client != null) {
                client.close();
            }
        }

        Message message = new Message();
        Bundle data = new Bundle();
        data.putBoolean("validResponse", ESpace.isActive);
        message.setData(data);
        space.webHandler.sendMessage(message);
    }
}
