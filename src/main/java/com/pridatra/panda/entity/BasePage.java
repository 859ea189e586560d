package com.pridatra.panda.entity;

import java.util.List;

/**
 * One page of a list; pages is the total page count.
 */
public class BasePage<T> {
    private List<T> list;
    private int pages;

    public List<T> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }
}
