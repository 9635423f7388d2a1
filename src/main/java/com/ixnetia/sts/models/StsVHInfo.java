/*
 * Serializable group of public string fields for virtual-person details. Nothing is validated, and
 * unset fields stay null.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 函数名：虚拟人信息
 * 描述：虚拟人信息
 */
public class StsVHInfo implements Serializable {
    public String userName;
    public String certOu;
    public String certE;
    public String certS;
    public String certL;
    public String certO;
    public String certExt2;
    public String certExt3;
    public String certExt4;

}
