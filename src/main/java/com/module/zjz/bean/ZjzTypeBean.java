package com.module.zjz.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of the catalogue: its title and its specs.
 */
public class ZjzTypeBean implements Serializable {

    public String type_name;
    public ArrayList<ZjzItemBean> photos;
}
