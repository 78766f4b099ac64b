/*
 * Plays Snake through frames and drags, reading the snake, food_point and box vectors by field
 * name and editing them to put food and boxes where each test needs them. begin clears the food,
 * so only food a test adds can be eaten. The tests check one step per frame, wrapping at the board
 * edges, turns, the refusal to go straight back, growth and score, and game over by hitting itself
 * or a box, followed by Replay or Home.
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;

import com.garlevel.gamebook.snake.Cell;
import com.garlevel.gamebook.snake.SnakeCanvas;

import org.junit.Test;

import java.util.Vector;

public class SnakeTest extends AppTest {
	/**
	 * The game state these tests expect after a collision.
	 */
	private static final int GAME_OVER = 10;
	private SnakeCanvas game;
	private Vector<Cell> snake, food, boxes;

	private void begin(int level) throws Exception {
		play(Constants.SNAKE_GAME, level);
		game = (SnakeCanvas) app.currentGame;
		snake = field(game, "snake");
		food = field(game, "food_point");
		boxes = field(game, "box");
		food.clear();
	}

	private Cell head() {
		// The snake's first cell is its head.
		return snake.get(0);
	}

	private void dragBy(int dx, int dy) {
		drag(W / 2, H / 2, W / 2 + dx, H / 2 + dy);
	}

	@Test
	public void itMovesEachFrameWrapsAtTheEdgesAndDragsTurnItButNotStraightBack() throws Exception {
		begin(Constants.LEVEL_EASY);
		int col = head().getCol(), row = head().getRow();
		frame();
		assertEquals(col + 1, head().getCol());
		assertEquals(row, head().getRow());
		while (head().getCol() != SnakeCanvas.GAMEBORD_COLUMNS - 1) {
			frame();
		}
		// Starting from the last column, the next frame wraps the head to column 0.
		frame();
		assertEquals(0, head().getCol());

		dragBy(0, -60);
		// The drag turns the snake and moves the head a row at once, with no frame run.
		assertEquals(row - 1, head().getRow());
		frame();
		assertEquals("wrapped to the bottom", SnakeCanvas.GAMEBORD_ROWS - 1, head().getRow());
		dragBy(0, 60);
		// A downward drag while moving up is refused; the head keeps going up one more row, to
		// GAMEBORD_ROWS - 2.
		assertEquals("not straight back", SnakeCanvas.GAMEBORD_ROWS - 2, head().getRow());
		dragBy(-60, 0);
		assertEquals(SnakeCanvas.GAMEBORD_COLUMNS - 1, head().getCol());
	}

	@Test
	public void foodGrowsItAndScoresThenRunningIntoItselfEndsTheGameAndReplay() throws Exception {
		begin(Constants.LEVEL_EASY);
		food.add(new Cell(head().getCol() + 1, head().getRow()));
		food.add(new Cell(head().getCol() + 2, head().getRow()));
		frames(2);
		// Two food cells straight ahead are eaten over two frames: the snake grows from 4 to 6
		// cells and scores 10.
		assertEquals(6, snake.size());
		assertEquals(10, SnakeCanvas.score);
		food.clear();

		// With six cells, turning down, left and then up brings the head back into its own body.
		dragBy(0, 60);
		dragBy(-60, 0);
		dragBy(0, -60);
		assertEquals(GAME_OVER, game.gameState);
		assertEquals("Replay", game.lsk);
		assertEquals("Home", game.rsk);

		softKey(0);
		assertEquals(Constants.STATE_GAME_PLAY, game.gameState);
		assertEquals(0, SnakeCanvas.score);
		assertEquals(4, snake.size());
	}

	@Test
	public void runningIntoABoxEndsTheGameThenHome() throws Exception {
		begin(Constants.LEVEL_HARD);
		assertEquals(2, boxes.size());
		boxes.clear();
		int cell = Constants.DEFAULT_FOOD_WIDTH;
		// Boxes are placed in pixels, not cells: column c becomes c * cell - cell / 2. This box is
		// three columns ahead of the head, so frames(3) runs into it.
		boxes.add(new Cell((head().getCol() + 3) * cell - cell / 2, head().getRow() * cell - cell / 2));
		frames(3);
		assertEquals(GAME_OVER, game.gameState);

		softKey(1);
		assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);
	}
}
