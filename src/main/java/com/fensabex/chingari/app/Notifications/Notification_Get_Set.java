/*
 * Empty item type carried by the notification list and click callbacks.
 */
package com.fensabex.chingari.app.Notifications;

public class Notification_Get_Set
{
}
