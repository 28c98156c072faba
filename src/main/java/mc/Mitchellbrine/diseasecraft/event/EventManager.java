/*
 * Forge-bus event handlers that connect each player's immune-system capability to game events.
 * Every living update ticks the capability. Login and death-respawn copy its state or push it to
 * the client through DCNetworking. Interaction, jump, death, sleep and wake handlers read active
 * diseases and treatments to change gameplay. The sleep handlers share isFatigued and isInsomniac,
 * which map each active disease to its base entry in DataManager.diseaseManager and check that
 * base's effect names.
 */
package mc.Mitchellbrine.diseasecraft.event;

import mc.Mitchellbrine.diseasecraft.DiseaseCraft;
import mc.Mitchellbrine.diseasecraft.api.IDisease;
import mc.Mitchellbrine.diseasecraft.api.IImmuneSystem;
import mc.Mitchellbrine.diseasecraft.api.ITreatment;
import mc.Mitchellbrine.diseasecraft.api.event.ContractDiseaseEvent;
import mc.Mitchellbrine.diseasecraft.capability.CapabilityManagement;
import mc.Mitchellbrine.diseasecraft.capability.ImmuneProvider;
import mc.Mitchellbrine.diseasecraft.commands.CommandsManager;
import mc.Mitchellbrine.diseasecraft.data.DataManager;
import mc.Mitchellbrine.diseasecraft.network.DCNetworking;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.world.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventManager {

    @SubscribeEvent
    public static void entityTick(LivingEvent.LivingUpdateEvent event) {
        if (event.getEntity() instanceof Player) {
            Player entity = (Player) event.getEntity();

            if (entity.getCapability(CapabilityManagement.IMMUNE_SYSTEM) != null) {
                if (entity.getCapability(CapabilityManagement.IMMUNE_SYSTEM).isPresent()) {
                    // Update immunity
                    IImmuneSystem immune = entity.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> new NullPointerException("Immune system not found in player" + entity.m_20149_()));
                    // Tick-driven immunity changes happen only here, once per update event for
                    // each player.
                    immune.onTick(entity);
                }
            }

        }
    }

    @SubscribeEvent
    public static void contractEvent(ContractDiseaseEvent event) {
        if (event.getBaseDisease().getID().equalsIgnoreCase("diseasecraft:tetanus")) {
            event.getPlayer().m_6469_(DataManager.TETANUS, 2.0F);
        }
    }

    @SubscribeEvent
    public static void onRegisterCommandEvent(RegisterCommandsEvent event) {
        CommandsManager.registerCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public static void respawnEvent(PlayerEvent.Clone event) {
        if (event.isWasDeath()) {
            // Capabilities on the dead player must be revived before they can be read; without
            // this, ifPresent would find nothing and the immune state would be lost.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(CapabilityManagement.IMMUNE_SYSTEM).ifPresent(
                    oldStore -> {
                        event.getEntity().getCapability(CapabilityManagement.IMMUNE_SYSTEM)
                                .ifPresent(newStore -> {
                                    // The new player takes over the old state, and only server
                                    // players are then synced, so the client view matches after
                                    // respawn.
                                    newStore.copy(oldStore);
                                    if (event.getPlayer() instanceof ServerPlayer) {
                                        DCNetworking.updateClient((ServerPlayer) event.getPlayer(), newStore);
                                    }
                                });
                    }
            );
            // Invalidated again after the copy so the old player's capability is not kept
            // reachable.
            event.getOriginal().invalidateCaps();
        }
    }

    @SubscribeEvent
    public static void joinWorldSync(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer() instanceof ServerPlayer) {

            // Early return so the orElseThrow below cannot fire for a player who lacks the
            // capability.
            if (!event.getPlayer().getCapability(CapabilityManagement.IMMUNE_SYSTEM).isPresent()) {
                 return;
            }

            DCNetworking.updateClient((ServerPlayer) event.getPlayer(), event.getPlayer().getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> new NullPointerException("Player does not have an immune system, is this too early?")));
            // After the immune state, the client is also sent the disease list and the treatments.
            DCNetworking.updateClientDiseaseList((ServerPlayer) event.getPlayer());
            DCNetworking.updateTreatments((ServerPlayer) event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void anvilfenApplication(LivingEvent.LivingJumpEvent event) {
        if (event.getEntityLiving() instanceof Player) {
            Player player = (Player) event.getEntityLiving();
            if (player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).isPresent()) {
                IImmuneSystem system = player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
                if (system.getActiveTreatments() != null && system.getActiveTreatments().size() > 0) {
                    for (ITreatment treatment : system.getActiveTreatments()) {
                        if (treatment.getID().equalsIgnoreCase("diseasecraft:anvilfen")) {

                            Vec3 vec = player.m_20184_();
                            // Keeps the first and third components of the m_20184_ vector and sets
                            // the middle one to 0.0. The loop does not break, so a repeated
                            // matching treatment applies the same result again.
                            player.m_20334_(vec.f_82479_, 0.0, vec.f_82481_);
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void cureHumanZombieVirus(PlayerInteractEvent.EntityInteractSpecific event) {
        Player player = event.getPlayer();
        if (event.getTarget() instanceof Player) {
            Player target = (Player) event.getTarget();
            // There is no presence check here. A target player without the capability makes
            // orElseThrow throw ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND.
            IImmuneSystem targetSystem = target.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
            if (targetSystem.hasActiveDisease("diseasecraft:zombie_virus") && event.getItemStack().m_41720_() == Items.f_42436_) {
                // With the zombie virus active and Items.f_42436_ in hand: if the target has
                // MobEffects.f_19613_ the cure runs, otherwise the interaction only returns
                // CONSUME.
                if (target.m_21023_(MobEffects.f_19613_)) {
                    IDisease disease = null;
                    // The last active disease whose base ID matches wins. If hasActiveDisease
                    // matched but no base ID does, disease stays null and nothing is removed or
                    // charged.
                    for (IDisease activeDisease : targetSystem.getActiveDiseases()) {
                        if (activeDisease.getBaseID().equalsIgnoreCase("diseasecraft:zombie_virus")) {
                            disease = activeDisease;
                        }
                    }
                    if (disease != null) {
                        // The disease is marked rather than removed directly, and its base ID is
                        // stored in memory.
                        targetSystem.markDiseaseForRemoval(disease);
                        targetSystem.commitDiseaseToMemory("diseasecraft:zombie_virus");
                        event.setCancellationResult(InteractionResult.SUCCESS);
                        // One item is used up unless the interacting player's m_150110_().f_35937_
                        // flag is set.
                        if (!player.m_150110_().f_35937_) {
                            event.getItemStack().m_41774_(1);
                        }
                    }
                } else {
                    event.setCancellationResult(InteractionResult.CONSUME);
                }
            }

        }
    }

    @SubscribeEvent
    public static void triggerZombieSpawn(LivingDeathEvent event) {
        // Skipped when the level's f_46443_ flag is true.
        if (event.getEntityLiving() instanceof Player && !event.getEntityLiving().m_183503_().f_46443_) {
            Player player = (Player) event.getEntityLiving();
            if (player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).isPresent()) {
                IImmuneSystem system = player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
                if (system.hasActiveDisease("diseasecraft:zombie_virus")) {
                    // The base is looked up twice: once to test for a DEATH trigger and once to
                    // run choose with the dying player and their level.
                    if (DataManager.diseaseManager.getDiseaseBase("diseasecraft:zombie_virus").getDiseaseTrigger("DEATH") != null) {
                        DataManager.diseaseManager.getDiseaseBase("diseasecraft:zombie_virus").getDiseaseTrigger("DEATH")
                                .choose(player, player.m_183503_());
                    }
                }
            }
        }
    }

    public static void waterBottleFill(PlayerInteractEvent.RightClickBlock event) {
        BlockHitResult result = event.getHitVec();
        if (!event.getWorld().m_5776_()) {
            if (event.getItemStack().m_41720_() == Items.f_42590_) {
                if (event.getCancellationResult() == InteractionResult.PASS) {
                    if (event.getWorld().m_6425_(result.m_82425_().m_142300_(event.getHitVec().m_82434_())).m_205070_(FluidTags.f_13131_)) {
                        if (event.getWorld().m_204166_(result.m_82425_().m_142300_(result.m_82434_())).m_203334_().getRegistryName().m_135815_().contains("ocean")) {
                            DiseaseCraft.LOGGER.info("Test!");
                        } else if (event.getWorld().m_204166_(result.m_82425_().m_142300_(result.m_82434_())).m_203334_().getRegistryName().m_135815_().contains("river")) {
                            DiseaseCraft.LOGGER.info("T3st!");
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void sleepingTimeCheck(SleepingTimeCheckEvent event) {
        if (event.getPlayer() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getPlayer();
            // The stat value decides first. Above 24000, an insomniac below 48000 is denied and
            // everyone else is allowed. For example, 30000 with insomnia gives DENY, and 50000
            // gives ALLOW either way.
            if (player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12992_)) > 24000L) {
                // isInsomniac returns false when the capability is absent, so this branch needs no
                // presence check of its own.
                if (isInsomniac(player) && player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12992_)) < 48000L) {
                    event.setResult(Event.Result.DENY);
                } else {
                    event.setResult(Event.Result.ALLOW);
                }
            } else {
                if (player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).isPresent()) {
                    // At or below 24000, fatigue is checked before insomnia, so a player with both
                    // is allowed. With neither, the result is left unchanged.
                    if (isFatigued(player)) {
                        event.setResult(Event.Result.ALLOW);
                    } else if (isInsomniac(player)) {
                        event.setResult(Event.Result.DENY);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void allowNightSleep(SleepFinishedTimeEvent event) {
        if (event.getWorld() instanceof ServerLevel) {
            // The time addition is set only when m_46461_ is true. It is the level-data value plus
            // 12000, and setTimeAddition's boolean picks which log message is written.
            if (((ServerLevel)event.getWorld()).m_46461_()) {
                if (event.setTimeAddition(event.getWorld().m_6106_().m_6792_() + 12000L)) {
                    DiseaseCraft.LOGGER.info("Set new time to be " + event.getNewTime());
                } else {
                    DiseaseCraft.LOGGER.error("Something went wrong and now the time is " + event.getNewTime());
                }
            } else {
                // The logged value is reduced modulo 24000. For example, 30000 is logged as 6000.
                DiseaseCraft.LOGGER.error("Time was already night at " + event.getWorld().m_6106_().m_6792_() % 24000L + ", so the new time is " + event.getNewTime());
            }
        }
    }

    @SubscribeEvent
    public static void cureInsomnia(PlayerWakeUpEvent event) {
        Player player = event.getPlayer();
        if (!player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).isPresent()) return;
        IImmuneSystem system = player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
        // Insomnia is checked first, so an insomnia disease is only capped and not also cut by the
        // fatigue rule.
        for (IDisease disease : system.getActiveDiseases()) {
            if (disease.getBaseID().equalsIgnoreCase("diseasecraft:insomnia")) {
                // Caps the remaining duration at 60. For example, 500 becomes 60 and 40 stays 40.
                disease.setDuration(Math.min(disease.getDuration(),60));
            } else if (DataManager.diseaseManager.getDiseaseBase(disease.getBaseID()).getEffects().contains("fatigue")) {
                // Cuts fatigue diseases to three quarters, rounding down. For example, 100 becomes
                // 75 and 7 becomes floorDiv(21,4) = 5. The max keeps the result from going below
                // 0.
                disease.setDuration(Math.max(0,Math.floorDiv(3*disease.getDuration(),4)));
            }
        }
    }

    public static boolean isFatigued(Player player) {
        // Returns true on the first active disease whose base lists the effect "fatigue"; no
        // capability or no match gives false.
        if (!player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).isPresent()) return false;
        IImmuneSystem system = player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
        for (IDisease disease : system.getActiveDiseases()) {
            if (DataManager.diseaseManager.getDiseaseBase(disease.getBaseID()).getEffects().contains("fatigue")) return true;
        }
        return false;
    }

    /**
     * Same scan as isFatigued, but for the effect name "insomnia".
     */
    public static boolean isInsomniac(Player player) {
        if (!player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).isPresent()) return false;
        IImmuneSystem system = player.getCapability(CapabilityManagement.IMMUNE_SYSTEM).orElseThrow(() -> ImmuneProvider.IMMUNE_SYSTEM_NOT_FOUND);
        for (IDisease disease : system.getActiveDiseases()) {
            if (DataManager.diseaseManager.getDiseaseBase(disease.getBaseID()).getEffects().contains("insomnia")) return true;
        }
        return false;
    }

}
