/*
 * Subclass of the Cocos2d-x AlarmReceiver that adds no behavior of its own.
 */
package com.brilelor.x6.p49youwxbxs;

import org.cocos2dx.lib.AlarmReceiver;

public class AlarmReceiver2 extends AlarmReceiver {
}
