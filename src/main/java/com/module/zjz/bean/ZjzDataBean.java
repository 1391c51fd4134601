package com.module.zjz.bean;

import java.util.List;

/**
 * The hot search file: {"data": [spec, ...]}.
 */
public class ZjzDataBean {

    public List<ZjzItemBean> data;
}
