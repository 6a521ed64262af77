/*
 * Stand-in for the native mahjong game (libsfmahjong), which this build cannot have. The Java
 * side only loads it, so it is empty.
 */
