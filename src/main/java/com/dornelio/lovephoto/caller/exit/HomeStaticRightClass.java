package com.dornelio.lovephoto.caller.exit;

import com.dornelio.lovephoto.caller.classes.HomeHeaderAppClass;

/**
 * One app of the home footer's right list.
 */
public class HomeStaticRightClass extends HomeHeaderAppClass {
}
