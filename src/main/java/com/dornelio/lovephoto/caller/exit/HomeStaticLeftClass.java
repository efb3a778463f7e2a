package com.dornelio.lovephoto.caller.exit;

import com.dornelio.lovephoto.caller.classes.StaticAdClass;

/**
 * One app of the home footer's left list.
 */
public class HomeStaticLeftClass extends StaticAdClass {
}
