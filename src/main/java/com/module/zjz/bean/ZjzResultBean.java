package com.module.zjz.bean;

import java.util.ArrayList;

/**
 * The catalogue file: {"data": [type, ...]}.
 */
public class ZjzResultBean {

    public ArrayList<ZjzTypeBean> data;
}
