// Stands in for Minecraft's dedicated server: loads the mod as Forge would, then lets one player act from standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.world.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {

    private static boolean modLoaded;

    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerLevel level;
    public ServerPlayer player;

    public static void main(String[] args) throws Exception {
        Main host = start(args);
        System.out.println("Commands: /<command>, tick [n], jump, sleep, use <item>, die, status, quit");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.equals("quit"); line = input.readLine()) {
            try {
                host.run(line.trim());
            } catch (RuntimeException ex) {
                System.out.println("Failed: " + ex);
            }
        }
    }

    /**
     * Loads the mod once, then starts a world: the arguments are datapack folders and --hardcore.
     */
    public static Main start(String... args) throws Exception {
        if (!modLoaded) {
            loadMod();
            modLoaded = true;
        }
        return new Main(args);
    }

    /**
     * As Forge does: registers each @Mod.EventBusSubscriber class on its bus, constructs each @Mod class and posts
     * the mod bus's loading events.
     */
    private static void loadMod() throws Exception {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> mods = new ArrayList<>();
        ClassLoader loader = Main.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources(""))) {
            if (!url.getProtocol().equals("file")) continue;
            Path root = Path.of(url.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                    if (type.isAnnotationPresent(Mod.class)) mods.add(type);
                    Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                    // Forge also skips a subscriber whose dist or modid does not match; this
                    // registers every annotated class on its bus.
                    if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
        }
        for (Class<?> mod : mods) {
            ModLoadingContext.get().modId = mod.getAnnotation(Mod.class).value();
            mod.getDeclaredConstructor().newInstance();
        }
        // Forge posts more lifecycle events than these two, such as FMLConstructModEvent and
        // client setup.
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
    }

    private Main(String... args) throws Exception {
        List<Path> datapacks = new ArrayList<>();
        boolean hardcore = false;
        for (String arg : args) {
            if (arg.equals("--hardcore")) hardcore = true;
            else datapacks.add(Path.of(arg));
        }
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        ResourceManager resources = new ResourceManager(datapacks);
        for (SimpleJsonResourceReloadListener listener : reload.getListeners()) listener.reload(resources);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        level = new ServerLevel(hardcore);
        player = new ServerPlayer(level);
        // A dedicated server has no client; here a client player lives in the same process as the
        // server player.
        Minecraft.m_91087_().f_91074_ = new Player(new Level(true, new LevelData(hardcore)));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * One console line. A player who died on it respawns.
     */
    public void run(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
            }
            case "jump" -> {
                Vec3 motion = player.m_20184_();
                player.m_20334_(motion.f_82479_, 0.42, motion.f_82481_);
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
                System.out.println("Jumped: y " + player.m_20184_().f_82480_);
            }
            case "sleep" -> sleep();
            case "use" -> use(ForgeRegistries.ITEMS.getValue(new ResourceLocation(words[1])));
            case "die" -> player.m_6074_();
            case "status" -> {
                System.out.println("Health " + player.m_21223_() + ", time " + level.m_6106_().m_6792_() + ", effects " + player.getActiveEffects());
                System.out.println("Server player: " + player.serializeCaps().m_7916_());
                System.out.println("Client player: " + Minecraft.m_91087_().f_91074_.serializeCaps().m_7916_());
            }
            default -> {
                if (!line.startsWith("/")) {
                    System.out.println("Unknown: " + line);
                } else try {
                    // Commands always run at permission level 4 here, whatever the player's
                    // operator level would be.
                    dispatcher.execute(line.substring(1), new CommandSourceStack(player, 4));
                } catch (CommandSyntaxException ex) {
                    System.out.println(ex.getMessage());
                }
            }
        }
        respawnIfDead();
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(player));
        // Day time always advances here; Minecraft advances it only while the doDaylightCycle rule
        // is on.
        level.m_6106_().setDayTime(level.m_6106_().m_6792_() + 1);
        player.m_8951_().setValue(timeSinceRest(), player.m_8951_().m_13015_(timeSinceRest()) + 1);
        player.getActiveEffects().removeIf(effect -> !effect.tick());
        respawnIfDead();
    }

    private void sleep() {
        SleepingTimeCheckEvent check = new SleepingTimeCheckEvent(player);
        MinecraftForge.EVENT_BUS.post(check);
        boolean sleeps = check.getResult() == Event.Result.ALLOW || check.getResult() == Event.Result.DEFAULT && !level.m_46461_();
        if (sleeps) {
            long time = level.m_6106_().m_6792_();
            SleepFinishedTimeEvent finished = new SleepFinishedTimeEvent(level, time + 24000L - time % 24000L, time);
            MinecraftForge.EVENT_BUS.post(finished);
            level.m_6106_().setDayTime(finished.getNewTime());
            MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(player));
            player.m_8951_().setValue(timeSinceRest(), 0);
        }
        System.out.println("Sleep " + check.getResult() + (sleeps ? ": slept" : ": awake") + ", time " + level.m_6106_().m_6792_());
    }

    private void use(Item item) {
        ItemStack stack = new ItemStack(item, 1);
        // The player is its own target here; in Minecraft this event fires when a player interacts
        // with another entity.
        PlayerInteractEvent.EntityInteractSpecific event = new PlayerInteractEvent.EntityInteractSpecific(player, stack, player);
        MinecraftForge.EVENT_BUS.post(event);
        System.out.println("Used: " + event.getCancellationResult() + ", " + stack.getCount() + " left");
    }

    private void respawnIfDead() {
        // Respawn happens at once, even in hardcore, where Minecraft waits for the player to
        // choose to respawn or, in hardcore, makes them a spectator.
        if (player.m_21223_() > 0.0F) return;
        ServerPlayer original = player;
        original.invalidateCaps();
        player = new ServerPlayer(level);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, true));
        System.out.println("Died and respawned; entities " + level.entities);
    }

    private static Stat<ResourceLocation> timeSinceRest() {
        return Stats.f_12988_.m_12902_(Stats.f_12992_);
    }
}
