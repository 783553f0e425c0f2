/*
 * Bukkit plugin entry point that adds three shaped recipes for tagged items, copies an integer
 * tier from a placed item onto the furnace block's persistent data, and offers tier, key and
 * config helpers. onEnable assigns the static keys first, because registerRecipes and onBlockPlace
 * read them. Particle tasks live in a shared map keyed by furnaceKey strings. Callers add and
 * remove them through the register and cancel methods, and onDisable cancels whatever remains.
 */
package com.melterix;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class MelteRix extends JavaPlugin implements Listener {

    private static MelteRix instance;

    /**
     * Concurrent map so tasks can be added or removed from more than one thread, keyed by the
     * world:x:y:z strings from furnaceKey.
     */
    private final Map<String, BukkitTask> particleTasks = new ConcurrentHashMap<>();

    /**
     * These keys stay null until onEnable assigns them, so any use before enable gets null.
     */
    public static NamespacedKey TIER_KEY;
    public static NamespacedKey TANK_KEY;
    public static NamespacedKey NETHER_BARREL_KEY;

    @Override
    public void onEnable() {
        getLogger().info("=== MELTERIX 1.0.3: MATH FIXED ===");

        TIER_KEY          = new NamespacedKey(this, "tier");
        TANK_KEY          = new NamespacedKey(this, "fuel_tank");
        NETHER_BARREL_KEY = new NamespacedKey(this, "nether_barrel");

        // getInstance returns null until this line runs.
        instance = this;

        // Writes the bundled config.yml only if none exists yet; isGridBoostEnabled reads
        // grid-boost from it.
        saveDefaultConfig();

        getServer().getPluginManager().registerEvents(new FurnaceListener(this), this);
        getServer().getPluginManager().registerEvents(new FuelTankListener(this), this);
        getServer().getPluginManager().registerEvents(new FuelDistributor(this), this);
        getServer().getPluginManager().registerEvents(this, this);

        registerRecipes();

        getLogger().info("=== ALL LISTENERS REGISTERED ===");
    }

    private void registerRecipes() {
        NamespacedKey t2Key = new NamespacedKey(this, "t2_furnace");
        // Removing any recipe already under this key lets a second enable without a restart add it
        // again instead of clashing on the duplicate key.
        if (Bukkit.getRecipe(t2Key) != null) Bukkit.removeRecipe(t2Key);
        
        ItemStack t2 = new ItemStack(Material.FURNACE);
        ItemMeta meta = t2.getItemMeta();
        meta.setDisplayName("§bTier 2 Thermal Furnace");
        // The tier lives in the item's persistent data; onBlockPlace copies it onto the furnace
        // block, where getTier reads it.
        meta.getPersistentDataContainer().set(TIER_KEY, PersistentDataType.INTEGER, 2);
        t2.setItemMeta(meta);

        ShapedRecipe t2Recipe = new ShapedRecipe(t2Key, t2);
        // Eight diamonds ring a plain furnace; the tier 3 and barrel recipes use the same ring
        // layout.
        t2Recipe.shape("DDD", "DFD", "DDD");
        t2Recipe.setIngredient('D', Material.DIAMOND);
        t2Recipe.setIngredient('F', Material.FURNACE);
        Bukkit.addRecipe(t2Recipe);

        NamespacedKey t3Key = new NamespacedKey(this, "t3_furnace");
        if (Bukkit.getRecipe(t3Key) != null) Bukkit.removeRecipe(t3Key);
        
        ItemStack t3 = new ItemStack(Material.FURNACE);
        ItemMeta meta3 = t3.getItemMeta();
        meta3.setDisplayName("§d§lUNSTABLE NETHERITE FURNACE");
        meta3.setLore(List.of("§7The pinnacle of thermal engineering."));
        meta3.getPersistentDataContainer().set(TIER_KEY, PersistentDataType.INTEGER, 3);
        t3.setItemMeta(meta3);

        ShapedRecipe t3Recipe = new ShapedRecipe(t3Key, t3);
        t3Recipe.shape("NNN", "NFN", "NNN");
        t3Recipe.setIngredient('N', Material.NETHERITE_INGOT);
        t3Recipe.setIngredient('F', Material.FURNACE);
        Bukkit.addRecipe(t3Recipe);

        NamespacedKey nbKey = new NamespacedKey(this, "nether_barrel");
        if (Bukkit.getRecipe(nbKey) != null) Bukkit.removeRecipe(nbKey);
        
        ItemStack netherBarrel = new ItemStack(Material.BARREL);
        ItemMeta nbMeta = netherBarrel.getItemMeta();
        nbMeta.setDisplayName("§4§lNether Barrel");
        nbMeta.setLore(List.of("§7Provides infinite fuel to", "§7nearby furnaces (5 block radius)"));
        // This class only marks the item; onBlockPlace checks TIER_KEY alone, so this flag is not
        // copied here.
        nbMeta.getPersistentDataContainer().set(NETHER_BARREL_KEY, PersistentDataType.BOOLEAN, true);
        netherBarrel.setItemMeta(nbMeta);

        ShapedRecipe nbRecipe = new ShapedRecipe(nbKey, netherBarrel);
        nbRecipe.shape("###", "#*#", "###");
        nbRecipe.setIngredient('#', Material.NETHERITE_BLOCK);
        nbRecipe.setIngredient('*', Material.NETHER_STAR);
        Bukkit.addRecipe(nbRecipe);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern binds player only for player senders; console senders fall through to the
        // reload branch.
        if (command.getName().equalsIgnoreCase("tgdebug") && sender instanceof Player player) {
            Block target = player.getTargetBlockExact(5);
            if (target == null) {
                player.sendMessage("§cNo block in range.");
                return true;
            }
            // getTier would report 1 for any non-furnace, so this check keeps that default from
            // reading as a real tier.
            if (!(target.getState() instanceof Furnace)) {
                player.sendMessage("§cTarget is not a furnace.");
                return true;
            }
            int tier = getTier(target);
            player.sendMessage("§aFurnace tier: §e" + tier);
            return true;
        }
        // Without the permission this returns false, which Bukkit answers with the command's usage
        // text.
        if (command.getName().equalsIgnoreCase("tgreload") && sender.hasPermission("melterix.reload")) {
            reloadConfig();
            sender.sendMessage("§a[MelteRix] Config reloaded. Grid boost: "
                    + (isGridBoostEnabled() ? "§aenabled" : "§cdisabled"));
            return true;
        }
        return false;
    }


    @Override
    public void onDisable() {
        // Cancelling every stored task stops them from running after the plugin is disabled.
        particleTasks.values().forEach(BukkitTask::cancel);
        particleTasks.clear();
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public static MelteRix getInstance() { return instance; }

    public void registerParticleTask(String key, BukkitTask task) {
        // If the key already holds a task, the old one is kept and the passed task is not stored,
        // so cancelParticleTask cannot reach it.
        particleTasks.computeIfAbsent(key, k -> task);
    }

    public void cancelParticleTask(String key) {
        // Removing before cancelling makes an unknown key a no-op, and a second cancel finds
        // nothing.
        BukkitTask task = particleTasks.remove(key);
        if (task != null) task.cancel();
    }

    /**
     * A block at 10, 64, -3 in world "world" yields "world:10:64:-3", one key per block position.
     */
    public String furnaceKey(Block furnace) {
        return furnace.getWorld().getName()
                + ":" + furnace.getX()
                + ":" + furnace.getY()
                + ":" + furnace.getZ();
    }

    public int getTier(Block block) {
        // Furnaces without the tag and non-furnace blocks both fall to the default tier 1.
        if (block.getState() instanceof Furnace f) {
            PersistentDataContainer pdc = f.getPersistentDataContainer();
            if (pdc.has(TIER_KEY, PersistentDataType.INTEGER)) {
                return pdc.get(TIER_KEY, PersistentDataType.INTEGER);
            }
        }
        return 1;
    }

    public boolean isGridBoostEnabled() {
        // A missing grid-boost entry counts as enabled.
        return getConfig().getBoolean("grid-boost", true);
    }

    // ── Block Place — Tag Furnace Item ────────────────────────────────────────

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        ItemMeta meta = item.getItemMeta();
        // Items with no meta cannot carry the tier tag, so placement is left alone.
        if (meta == null) return;

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        if (!pdc.has(TIER_KEY, PersistentDataType.INTEGER)) return;

        Integer tier = pdc.get(TIER_KEY, PersistentDataType.INTEGER);
        if (tier == null) return;

        // getState returns a snapshot, so the tier is written to it and then pushed back with
        // update, forced and without physics updates.
        if (event.getBlock().getState() instanceof Furnace f) {
            f.getPersistentDataContainer().set(TIER_KEY, PersistentDataType.INTEGER, tier);
            f.update(true, false);
        }
    }

}
