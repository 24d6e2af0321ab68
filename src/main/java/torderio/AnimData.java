package torderio;

/**
 * Frame tables of the game screen's animations. Each value is added to the
 * picture index beside its use; the height tables are pixels per frame.
 */
public interface AnimData {
    int[] RUN_FRAMES = {0, 0, 1, 1};
    int[] ENTER_FRAMES = {0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1};
    int[] DUCK_FRAMES = {0, 1, 1, 1, 1, 1, 1, 0};
    int[][] JUMP_FRAMES = {
            {0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3},
            {0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3}};
    int[][] ATTACK_FRAMES = {{0, 1, 1, 1, 1, 0}, {1, 0, 0, 0, 0, 1}};
    int[] STUMBLE_FRAMES = {0, 1, 0, 1, 0, 1, 0, 1};
    int[] TRIP_FRAMES = {0, 0, 1, 1, 0, 0, 1, 1};
    //the chaser catches the runner: longer than 10 frames
    int[] FALL_FRAMES = {0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3};
    //stars circle the runner after frame 20
    int[] DIZZY_FRAMES = {0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 1, 1, 2, 2, 3, 3,
            0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 1, 1, 2, 2, 3, 3};
    int[] STAR_FRAMES = {0, 1, 2, 3, 3, 2, 1, 0};
    int[] WALKER_FRAMES = {0, 0, 1, 1, 2, 2, 3, 3};
    int[] HERO_FRAMES = {0, 0, 1, 1, 2, 2, 1, 1};
    //countdown arrows: 5 is no arrow; positions in eighths of the screen
    int[] ARROW_FRAMES = {0, 0, 1, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 5, 5};
    int[] ARROW_POSITIONS = {1, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    int[] GO_SIGN_Y = {20, 40, 60, 80, 90, 90, 90, 90, 90, 90, 90, 90};
    int[] POWERUP_ICON_FRAMES = {0, 0, 1, 1};
    int[] SPARKLE_FRAMES = {0, 1, 2, 3, 4, 5};
    int[] ENDING_FRAMES = {0, 0, 1, 1};
    int[] BOOST_FRAMES = {0, 1, 2, 3, 4};
    int[] FINALE_FRAMES = {0, 0, 1, 1, 2, 2};
    //a jump lifts the runner 84 pixels, clear of the obstacles
    int[] JUMP_HEIGHTS = {0, 4, 8, 12, 16, 20, 24};
    int[] ATTACK_HEIGHTS = {0, 4, 6, 8, 10};
    int[] QUIT_TEXT_BOUNCE = {-40, -20, 0, 20, 35, 30, 35};
    int[] GAME_OVER_BOUNCE = {-60, -40, -20, 0, 10, 0};
}
