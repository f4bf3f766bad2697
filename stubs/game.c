/* Stand-in for the Cocos2d-x engine's native library "game": empty, so that x6 can load it on the JVM. */
