package com.zalsalin.connection;

/**
 * What a transport or protocol reports to while it starts: the program shows it in its window.
 */
public interface ConnectionManager {

    /**
     * Shows the state of the connection being managed, such as whether its port opened.
     */
    void setStatusText(String text);
}
