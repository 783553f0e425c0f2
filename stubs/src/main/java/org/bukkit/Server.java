// Stand-in for a Minecraft server: loads one plug-in from its plugin.yml, holds one world named
// "world" and one player, and runs console lines read from standard input until "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Furnace;
import org.bukkit.block.TileState;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Lightable;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final World world = new World("world");
    private final Player player = new Player("Alex", new Location(world, 0.5, 64, 0.5));
    private final CommandSender console = new CommandSender("Console");
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private Map<String, Object> permissions = Map.of();
    private JavaPlugin plugin;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.console(line);
        }
        server.disable();
    }

    // ── The plug-in ───────────────────────────────────────────────────────────

    /** Reads plugin.yml through the loader, creates the main class and enables it; its data folder is root/plugins/NAME. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File root) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((command, entry) ->
                commands.put(command, new Command(command, String.valueOf(entry.get("usage")))));
        permissions = (Map<String, Object>) description.getOrDefault("permissions", Map.of());
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name));
        enable();
        return plugin;
    }

    public void enable() { plugin.onEnable(); }

    /** Calls onDisable, then cancels the plug-in's tasks and unregisters its listeners. */
    public void disable() {
        plugin.onDisable();
        scheduler.cancelTasks();
        pluginManager.unregisterAll();
    }

    public String getPermissionDefault(String permission) {
        return permissions.get(permission) instanceof Map<?, ?> entry && entry.get("default") != null
                ? String.valueOf(entry.get("default")) : "op";
    }

    // ── What the API reaches ──────────────────────────────────────────────────

    public void print(String line) { out.println(line); }

    /**
     * Takes no name and gives the one world, unlike Bukkit's getWorld(String).
     */
    public World getWorld() { return world; }

    /**
     * Takes no name and gives the one player, unlike Bukkit's getPlayer(String).
     */
    public Player getPlayer() { return player; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public PluginManager getPluginManager() { return pluginManager; }

    /** A second recipe under the same key is refused, as on a real server. */
    boolean addRecipe(Recipe recipe) {
        if (recipes.containsKey(recipe.getKey())) throw new IllegalStateException("Duplicate recipe " + recipe.getKey());
        recipes.put(recipe.getKey(), recipe);
        return true;
    }

    Recipe getRecipe(NamespacedKey key) { return recipes.get(key); }

    boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }

    /** One tick: due tasks run, then every burning furnace loses one tick of burn time and goes out at 0. */
    public void tick() {
        scheduler.tick();
        for (BlockState state : world.getLiveStates()) {
            if (!(state instanceof Furnace furnace) || furnace.getBurnTime() <= 0) continue;
            furnace.setBurnTime((short) (furnace.getBurnTime() - 1));
            // The furnace goes out even with fuel in its slot, and nothing is cooked; a real
            // furnace burns the next fuel item and advances its cook time.
            if (furnace.getBurnTime() == 0) {
                Lightable data = (Lightable) furnace.getBlockData();
                data.setLit(false);
                furnace.setBlockData(data);
            }
        }
    }

    // ── Console ───────────────────────────────────────────────────────────────

    /** Runs one console line; an unknown line or a bad argument prints an error. */
    public void console(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "tick" -> {
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
                }
                case "console" -> command(console, a[1], Arrays.copyOfRange(a, 2, a.length));
                case "op", "deop" -> {
                    player.setOp(a[0].equals("op"));
                    print(player.getName() + (a[0].equals("op") ? " is now an operator" : " is no longer an operator"));
                }
                case "craft" -> {
                    if (a.length != 10) throw new IllegalArgumentException("craft takes nine cells");
                    craft(Arrays.copyOfRange(a, 1, 10));
                }
                case "place" -> {
                    ItemStack item = player.getItemInHand();
                    if (item == null || !item.getType().isBlock()) throw new IllegalArgumentException("nothing to place in hand");
                    Block block = setBlock(a, 1, item.getType(), 4);
                    // The item stays in hand and the event's outcome is not checked, whereas a
                    // real server uses up one item and undoes a cancelled placement.
                    pluginManager.callEvent(new BlockPlaceEvent(block, item, player));
                }
                case "set" -> setBlock(a, 1, Material.valueOf(a[4]), 5);
                case "stand" -> {
                    Block block = block(a, 1);
                    world.loadChunk(block.getX() >> 4, block.getZ() >> 4);
                    player.teleport(block.getLocation().add(0.5, 0, 0.5));
                }
                case "unload" -> world.unloadChunk(Integer.parseInt(a[1]) >> 4, Integer.parseInt(a[2]) >> 4);
                case "look" -> player.lookAt(block(a, 1).getLocation().add(0.5, 0.5, 0.5));
                case "show" -> show(block(a, 1));
                case "load" -> {
                    FurnaceInventory inventory = furnace(a).getInventory();
                    ItemStack item = new ItemStack(Material.valueOf(a[5]), a.length > 6 ? Integer.parseInt(a[6]) : 1);
                    switch (a[4]) {
                        case "smelting" -> inventory.setSmelting(item);
                        case "fuel" -> inventory.setFuel(item);
                        default -> throw new IllegalArgumentException("no slot " + a[4]);
                    }
                }
                case "smelt" -> pluginManager.callEvent(new FurnaceStartSmeltEvent(furnace(a).getBlock()));
                case "burn" -> {
                    Furnace furnace = furnace(a);
                    ItemStack fuel = furnace.getInventory().getFuel();
                    // As on a real server, only fuel in the slot is burnt
                    if (fuel == null) throw new IllegalArgumentException("no fuel to burn");
                    // The slot keeps its fuel and no burn time is set here, whereas a real furnace
                    // uses up one fuel item and starts burning unless the event is cancelled.
                    pluginManager.callEvent(new FurnaceBurnEvent(furnace.getBlock(), fuel));
                }
                case "click" -> pluginManager.callEvent(new InventoryClickEvent(furnace(a).getInventory()));
                case "hopper" -> hopper(furnace(a).getInventory(), Material.valueOf(a[4]));
                case "rightclick" -> {
                    block(a, 1); // checks the coordinates; the handler reads only the action and the item
                    pluginManager.callEvent(new PlayerInteractEvent(Action.RIGHT_CLICK_BLOCK, player.getItemInHand()));
                }
                default -> {
                    if (!a[0].startsWith("/")) throw new IllegalArgumentException("unknown line");
                    command(player, a[0].substring(1), Arrays.copyOfRange(a, 1, a.length));
                }
            }
        } catch (RuntimeException e) {
            print("Error in '" + line.trim() + "': " + e);
        }
    }

    private Block block(String[] a, int i) {
        return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private Furnace furnace(String[] a) {
        if (block(a, 1).getState() instanceof Furnace furnace) return furnace;
        throw new IllegalArgumentException("no furnace there");
    }

    /** Sets a fresh block at a[i..i+2]; the words from a[options] on are a facing or "lit". */
    private Block setBlock(String[] a, int i, Material type, int options) {
        if (!type.isBlock()) throw new IllegalArgumentException(type + " is no block");
        Block block = block(a, i);
        block.setType(type);
        BlockState state = block.getState();
        BlockData data = state.getBlockData();
        for (String word : Arrays.copyOfRange(a, Math.min(options, a.length), a.length)) {
            if (word.equals("lit") && data instanceof Lightable lightable) lightable.setLit(true);
            else if (data instanceof Directional directional) directional.setFacing(BlockFace.valueOf(word));
            else throw new IllegalArgumentException(type + " takes no " + word);
        }
        state.setBlockData(data);
        state.update(true, false);
        return block;
    }

    private void command(CommandSender sender, String label, String[] args) {
        Command command = commands.get(label.toLowerCase(Locale.ROOT));
        if (command == null) throw new IllegalArgumentException("unknown command " + label);
        if (!plugin.onCommand(sender, command, label, args)) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    /** Matches the 3x3 grid, row by row with "-" for empty, against the shaped recipes. */
    private void craft(String[] cells) {
        Material[] grid = new Material[9];
        for (int i = 0; i < 9; i++) grid[i] = cells[i].equals("-") ? null : Material.valueOf(cells[i]);
        for (Recipe recipe : recipes.values()) {
            if (recipe instanceof ShapedRecipe shaped && matches(shaped, grid)) {
                player.setItemInHand(shaped.getResult());
                print(player.getName() + " crafted " + shaped.getResult().getItemMeta().getDisplayName());
                return;
            }
        }
        print("No recipe matches.");
    }

    // The shape may sit anywhere in the grid; the cells outside it must be empty
    private static boolean matches(ShapedRecipe recipe, Material[] grid) {
        // Only the shape as written is tried; vanilla crafting also accepts a shaped recipe
        // mirrored left to right.
        String[] shape = recipe.getShape();
        Map<Character, Material> ingredients = recipe.getIngredientMap();
        int height = shape.length, width = shape[0].length();
        for (int top = 0; top + height <= 3; top++) {
            for (int left = 0; left + width <= 3; left++) {
                boolean match = true;
                for (int i = 0; i < 9 && match; i++) {
                    int row = i / 3 - top, column = i % 3 - left;
                    boolean inside = row >= 0 && row < height && column >= 0 && column < width;
                    match = grid[i] == (inside ? ingredients.get(shape[row].charAt(column)) : null);
                }
                if (match) return true;
            }
        }
        return false;
    }

    private void hopper(FurnaceInventory inventory, Material type) {
        ItemStack smelting = inventory.getSmelting();
        if (smelting != null && smelting.getType() != type) throw new IllegalArgumentException("smelting slot holds " + smelting);
        // The item moves whatever the listeners did, and the event gets only the furnace
        // inventory; Bukkit's InventoryMoveItemEvent also names the source and the item and can be
        // cancelled.
        pluginManager.callEvent(new InventoryMoveItemEvent(inventory));
        if (smelting == null) inventory.setSmelting(new ItemStack(type));
        else smelting.setAmount(smelting.getAmount() + 1);
    }

    private void show(Block block) {
        BlockState state = block.getState();
        BlockData data = state.getBlockData();
        StringBuilder line = new StringBuilder(block.getType().name());
        if (data instanceof Directional directional) line.append(" facing ").append(directional.getFacing());
        if (data instanceof Lightable lightable) line.append(lightable.isLit() ? " lit" : " unlit");
        if (state instanceof Furnace f) {
            line.append(" burn ").append(f.getBurnTime()).append(" cook ").append(f.getCookTime())
                    .append(" total ").append(f.getCookTimeTotal())
                    .append(" smelting ").append(f.getInventory().getSmelting())
                    .append(" fuel ").append(f.getInventory().getFuel());
        }
        if (state instanceof TileState tile) line.append(" data ").append(tile.getPersistentDataContainer());
        print(line.toString());
    }
}
