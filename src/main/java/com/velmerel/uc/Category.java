package com.velmerel.uc;

import java.io.Serializable;

/**
 * One entry of assets/categories.json. name is also the name of its raw quote file and of its
 * drawable "category_<name>".
 */
public class Category implements Serializable {

    private String name;
    private String title;
    private String subTitle;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
