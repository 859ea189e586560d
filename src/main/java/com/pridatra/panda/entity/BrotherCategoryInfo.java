/*
 * Payload of getBrotherCategoryInfo: the categories returned for a given categoryId, each with an
 * id, a name and an icon URL.
 */
package com.pridatra.panda.entity;

import java.util.List;

public class BrotherCategoryInfo {
    private List<Category> brotherCategory;

    public List<Category> getBrotherCategory() {
        return brotherCategory;
    }

    /**
     * Static nested, so a Category can be created without an enclosing BrotherCategoryInfo.
     */
    public static class Category {
        private int id;
        private String name;
        private String iconUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
