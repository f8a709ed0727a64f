/*
 * Picks one text from a list of feed item models by narrowing the list through four filters and
 * then taking the item with the largest weight. The filters run in order on score, status, type
 * and then level. Each filter returns its input unchanged when nothing passes, so the list only
 * ends up empty when the input is empty.
 */
package app.ranking;

import java.util.ArrayList;
import java.util.List;

import u2.FeedItemModel;
import app.verify.log.VerifyLogger;

public class CandidateSelector {
    // Keeps only the items on the highest level seen; items below it are dropped.
    private List<FeedItemModel> filterLowestLevel(List<FeedItemModel> candidate){
        // The start value is 0, so negative levels are dropped whenever any item has level 0 or
        // higher. If every level is negative, nothing is kept and the input list is returned. For
        // levels 1, 3, 3, 2, the result is the two items at level 3.
        int lowestLevel = 0;
        List<FeedItemModel> models = new ArrayList<>();
        for (FeedItemModel y : candidate) {
            if (y.getLevel() > lowestLevel) {
                models.clear();
                lowestLevel = y.getLevel();
            } else if (y.getLevel() != lowestLevel) {
                VerifyLogger.INSTANCE.info("OptimizationCenter", "condition Low level");
                continue;
            }
            models.add(y);
        }
        return models.isEmpty() ? candidate : models;
    }

    private List<FeedItemModel> filterZeroType(List<FeedItemModel> candidate) {
        List<FeedItemModel> models = new ArrayList<>();
        for (FeedItemModel w : candidate) {
            if (w.getType() == 0) {
                models.add(w);
            }
        }
        return models.isEmpty() ? candidate : models;
    }

    private List<FeedItemModel> filterTypeOne(List<FeedItemModel> candidate){
        List<FeedItemModel> models = new ArrayList<>();
        for (FeedItemModel w : candidate) {
            if (w.getStatus() == 1) {
                models.add(w);
            }

        }
        return models.isEmpty() ? candidate : models;
    }

    private List<FeedItemModel> filterPositiveScore(List<FeedItemModel> candidate) {
        List<FeedItemModel> models = new ArrayList<>();
        for (FeedItemModel x : candidate) {
            if (x.getScore() > -1) {
                models.add(x);
            }
        }
        return models.isEmpty() ? candidate : models;
    }
    public String pickBestText(List<FeedItemModel> candidate) {
        List<FeedItemModel> models = filterPositiveScore(candidate);
        models = filterTypeOne(models);
        models = filterZeroType(models);
        models = filterLowestLevel(models);
        int modelSize = models.size();
        // With a start of 0 and a >= test, negative weights are never chosen and the last of equal
        // weights wins, so weights 2, 5, 5 pick the second 5. If no weight reaches 0, the initial
        // empty text is returned.
        int maxScore = 0;
        String bestText = "";
        if (modelSize > 0) {
            for (FeedItemModel model : models) {
                if (model.getWeight() >= maxScore) {
                    bestText = model.getText();
                    maxScore = model.getWeight();
                }
            }
        }
        return bestText;
    }
}
