/*
 * Stand-in for the game's input device mapper, which is part of the host game: AdManager only
 * constructs it, so it does nothing.
 */
package com.mojang.minecraftpe.input;

public class JellyBeanDeviceMapper {
}
