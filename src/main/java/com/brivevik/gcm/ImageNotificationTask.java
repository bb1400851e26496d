package com.brivevik.gcm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the message's image, then has the handler post the big-picture notification, or the
 * plain one when the image can't be read.
 */
class ImageNotificationTask extends AsyncTask<Void, Void, Bitmap> {
    final GcmFuguMessageHandler handler;
    final String title;
    final String body;
    final String imageUrl;
    final String channelId;
    final int id;

    ImageNotificationTask(GcmFuguMessageHandler handler, String title, String body, String imageUrl, String channelId, int id) {
        this.handler = handler;
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.channelId = channelId;
        this.id = id;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            InputStream in = new URL(imageUrl).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            handler.showBigPictureNotification(handler, title, body, id, bitmap, imageUrl, 0);
        } else {
            handler.showNotification(body, title, channelId);
        }
    }
}
