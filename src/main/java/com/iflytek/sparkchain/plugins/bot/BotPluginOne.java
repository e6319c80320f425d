/*
 * Declares an empty abstract class that can only be used through subclasses.
 */
package com.iflytek.sparkchain.plugins.bot;

public abstract class BotPluginOne {
}
