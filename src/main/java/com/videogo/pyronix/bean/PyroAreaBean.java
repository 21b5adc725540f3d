/*
 * Models one alarm area decoded from JSON short keys and joins to it the inputs that belong to it.
 * collectInputs fills inputs by matching each input's AreaReference ids against areaId, and
 * containsArea and isInArea answer the same membership question for a single reference. clone
 * builds a copy whose nested objects and input list are separate from the original's.
 */
package com.videogo.pyronix.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * pyronix的分区实体，这里调整为融合其他信息的实体
 */
public class PyroAreaBean implements Cloneable{
    @SerializedName("S")
    public String status;
    @SerializedName("V")
    public int version;
    @SerializedName("R")
    public int areaId;
    @SerializedName("N")
    public String name;
    @SerializedName("C")
    private String code;
    //上一次布防记录
    @SerializedName("LastSet")
    public PyroLastUser lastSet;
    //上一次撤防记录
    @SerializedName("LastUnSet")
    public PyroLastUser lastUnSet;
    //分区存在的故障列表
    @SerializedName("Faults")
    public AreaFaultList faults;
    public List<PyroInputBean> inputs = new ArrayList<>();

    public String text;

    /**
     * lastSet, lastUnSet and faults are deep-copied when present, and each input is copied through
     * copy(). Any exception makes this return null.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        PyroAreaBean bean = (PyroAreaBean) super.clone();
        try {
            bean.status = this.status;
            bean.version = this.version;
            bean.areaId = this.areaId;
            bean.name = this.name;
            bean.code = this.code;
            bean.lastSet = this.lastSet == null ? null : (PyroLastUser) this.lastSet.clone();
            bean.lastUnSet = this.lastUnSet == null ? null : (PyroLastUser) this.lastUnSet.clone();
            bean.faults = this.faults == null ? null : (AreaFaultList) this.faults.clone();
            List<PyroInputBean> inputs = new ArrayList<>();
            for (int i=0;i<this.inputs.size();i++){
               // copy is protected in PyroInputBean and reachable here because both classes share
               // a package; when copy returns null, that null is added to the list as is.
               inputs.add( this.inputs.get(i).copy());
            }
            bean.inputs = inputs;
            return bean;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 聚合添加输入列表
     */
    public final void collectInputs(List<PyroInputBean> list) {
        // Clears first, so each call replaces the list rather than appending, and every input must
        // have non-null areas. Example: with areaId 2 and inputs whose ids are [1,2] and [3], only
        // the first is kept, and an input is added once even if 2 repeats in its ids.
        inputs.clear();
        for (int i = 0; i < list.size(); i++) {
            boolean isHasArea = false;
            PyroInputBean pyroInputBean = list.get(i);
            AreaReference reference = pyroInputBean.areas;
            for (int j = 0; j < reference.areaIds.size(); j++) {
                int areaID = reference.areaIds.get(j);
                if (this.areaId == areaID) {
                    isHasArea = true;
                    break;
                }
            }
            if (isHasArea)
                inputs.add(pyroInputBean);
        }
    }

    public final boolean containsArea(AreaReference areaReference) {
        for (Integer integer : areaReference.areaIds) {
            // The Integer is unboxed against the int areaId, so ids compare by value; isInArea
            // below does the same check.
            if (integer == this.areaId)
                return true;
        }
        return false;
    }

    public final boolean isInArea(AreaReference reference) {
        for (Integer areaId : reference.areaIds) {
            if (areaId == this.areaId)
                return true;
        }
        return false;
    }
}
