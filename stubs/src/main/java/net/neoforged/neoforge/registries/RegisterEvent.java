// Stand-in for NeoForge's RegisterEvent, posted once on the mod bus.
package net.neoforged.neoforge.registries;

/**
 * Empty here, unlike NeoForge's, which carries a registry key.
 */
public class RegisterEvent extends net.neoforged.bus.api.Event {}
