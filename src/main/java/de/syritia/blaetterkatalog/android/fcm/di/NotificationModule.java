/*
 * Declares how a NotificationHelper is made from an app Context and an event bus; the generated
 * factory calls this static method.
 */
package de.syritia.blaetterkatalog.android.fcm.di;

import android.content.Context;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;

public abstract class NotificationModule {

    static NotificationHelper provideNotificationHelper(Context context, Bus eventBus){
        return new NotificationHelper(context,eventBus);
    }

}
