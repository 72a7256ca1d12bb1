/*
 * Inherits every ISkinPlanListView callback and adds none, giving that contract a separate type.
 */
package com.huawei.hwfairy.view.interfaces;

public interface ISkinPlanView extends ISkinPlanListView{

}
