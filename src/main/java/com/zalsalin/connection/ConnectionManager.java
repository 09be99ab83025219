package com.zalsalin.connection;

/**
 * Starts connections and shows what became of them in the program's window.
 */
public interface ConnectionManager {

    /**
     * Shows the state of the connection being managed, such as whether its port opened.
     */
    void setStatusText(String text);
}
