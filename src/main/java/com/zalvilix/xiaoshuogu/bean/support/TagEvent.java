/*
 * Event object that carries the picked tag, which is set once in the constructor.
 */
package com.zalvilix.xiaoshuogu.bean.support;

/**
 * Posted when a book-list tag is picked; the book-list pages reload for it.
 */
public class TagEvent {

    public String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }
}
