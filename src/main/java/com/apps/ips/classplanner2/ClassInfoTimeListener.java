package com.apps.ips.classplanner2;

/**
 * Carries the ClassInfo screen to ClassTimePickerFragment, which writes the picked time into the
 * slot named by classInfo.pickerTarget.
 */
public class ClassInfoTimeListener implements ClassInfo.TimeSetListener {
    public final ClassInfo classInfo;

    public ClassInfoTimeListener(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }
}
