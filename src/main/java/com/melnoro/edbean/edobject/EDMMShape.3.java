package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.text.TextUtils;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.util.BitmapUtil;
import java.util.Vector;

/**
 * 类名称：EDMMShape
 * Shape of Mind-Map.
 */
public class EDMMShape extends EDShape {

	/**
	 * Image position: 0 above the text, 2 below, 1 before and 3 after it on the same row. Any
	 * other value adds no gap.
	 */
	private int imgPos = 1;

	protected LayoutMode layout;

	private int communityID = 0;
	int mOrgAssistantDirect = 1;

	/**
	 * Sector layouts are not sized here. When force is set, the size is written directly before
	 * resizeToHandle. The frame, marks, images and text are laid out in that order because each
	 * reads positions set by the previous step.
	 */
	public void layoutContent(boolean force) {
		if (layout == LayoutMode.OLyt_Sector) {
			return;
		}
		float templabelW;
		if (!TextUtils.isEmpty(branchFormat.getLabelText()) && this.text != null) {
			EDPaint.EPaint paint = EDPaint.EPaint.obtain();
			this.text.createPaint(paint);
			templabelW = paint.measureText(branchFormat.getLabelValue());
			paint.recycle();
		} else {
			templabelW = 0.0F;
		}
		boolean textOnly = isTextOnly();
		float textRect_sp;
		float smlRect_sp;
		if (isMainIdea()) {
			textRect_sp = 5.0F;
			smlRect_sp = 4.0F;
		} else if (getType() == ID_Schema4.ID4_SubTopic) {
			textRect_sp = 2.0F;
			smlRect_sp = 2.0F;
		} else {
			textRect_sp = 3.0F;
			smlRect_sp = 3.0F;
		}

		Vector<EDMark> marks = new Vector<>();
		Vector<EDItem> imgs = new Vector<>();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			EDMark cmark = ((EDObject) children.get(i)).asMark();
			if (cmark != null && cmark.getMarkData() != null) {
				if (!cmark.isGroupLocked()) {
					marks.add(cmark);
				}
			} else if (cmark != null && cmark.isTodo()) {
				marks.add(cmark);
			} else {
				EDItem itemshape = ((EDObject) children.get(i)).asItem();
				if (itemshape != null && itemshape.isImageLike()) {
					imgs.add(itemshape);
				}
			}
		}

		float marksWidth = 0.0F;
		float spacingW = 0.0F;
		float markRectH = 0.0F;
		for (int i = 0; i < marks.size(); i++) {
			if (i > 0) {
				spacingW += 2.0F;
			}
			marksWidth += marks.get(i).getRawWidth();
			markRectH = Math.max(markRectH, marks.get(i).getHeight2());
		}
		float marksRectW = marksWidth + spacingW;

		float textW;
		float textFrameH;
		boolean hasNoContent;
		if (!getOrCreateText().getTextBody().isEmpty()) {
			this.text.relayout();
			textW = this.text.getWidth();
			textFrameH = this.text.getHeight();
			// The gap after the marks is added only when no image sits between the marks and the
			// text, either with no images or with images placed after the text.
			if (marks.size() > 0 && (imgs.size() < 1 || imgs.size() > 0 && this.imgPos == 3)) {
				spacingW += textRect_sp;
			}
			hasNoContent = false;
		} else {
			textW = getOrCreateText().getWidth();
			textFrameH = this.text.getHeight();
			hasNoContent = true;
		}
		float textRectW = textW + templabelW;
		float scaledGap = scaleSize(4.0F);
		if (!textOnly) {
			textRectW += scaledGap;
		}
		float topFrameW = marksWidth + textRectW;
		float topFrameH = Math.max(markRectH, textFrameH);

		// whether the image item still has the aspect ratio of its source image
		boolean sameRatio;
		float imgTextGap;
		float imgW;
		float imgH;
		if (imgs.size() > 0) {
			if (textOnly) {
				// A text-only shape sizes itself from the last image item only.
				imgW = imgs.lastElement().getWidth2();
				imgH = imgs.lastElement().getRawHeight();
				EDImage im = imgs.lastElement().asImage();
				if (im != null && !TextUtils.isEmpty(im.getResPath())) {
					int[] wh = new int[2];
					BitmapUtil.readImageSize(im.getResPath(), wh);
					// A zero image height, or a zero item height, is replaced by 10 so the ratio
					// division cannot divide by zero. The ratios are compared with exact float
					// equality. For example, a 200x100 image in an 80x40 item gives 2.0 == 2.0.
					if (wh[1] == 0) {
						wh[1] = 10;
					}
					if (imgH == 0.0F) {
						imgH = 10.0F;
					}
					sameRatio = wh[0] * 1.0F / wh[1] == imgW / imgH;
				} else {
					sameRatio = true;
				}
				imgTextGap = 0.0F;
			} else {
				imgH = 0.0F;
				imgW = 0.0F;
				for (int i = 0; i < imgs.size(); i++) {
					imgH = Math.max(imgH, imgs.get(i).getHeight2());
					if (i > 0) {
						imgW += 4.0F;
					}
					imgW += imgs.get(i).getRawWidth();
					if (imgPos == 1 || imgPos == 3) {
						topFrameW += imgs.get(i).getRawWidth();
						if (i > 0) {
							spacingW += 4.0F;
						}
					}
				}
				if (imgPos != 1 && imgPos != 3) {
					if (imgPos == 0 || imgPos == 2) {
						topFrameH += imgH;
						if (!hasNoContent) {
							imgTextGap = 7.0F;
						} else {
							imgTextGap = 0.0F;
						}
					} else {
						imgTextGap = 0.0F;
					}
				} else {
					topFrameH = Math.max(topFrameH, imgH);
					if (imgPos == 1) {
						if (marks.size() > 0) {
							spacingW += 3.0F;
						}
					} else if (imgPos == 3 && marks.size() > 0 && hasNoContent) {
						spacingW += 3.0F;
					}
					if (!hasNoContent) {
						spacingW += smlRect_sp;
					}
					imgTextGap = 0.0F;
				}
				sameRatio = true;
			}
		} else {
			imgTextGap = 0.0F;
			imgH = 0.0F;
			imgW = 0.0F;
			sameRatio = true;
		}

		float borderW = getLineFormat().strokeWidth - 1.0F;
		float frameW;
		float frameH;
		float paddingV;
		float marginV;
		if (textOnly) {
			float[] padding = new float[4];
			getTextPadding(padding, 0);
			frameW = Math.max(topFrameW, 20.0F) + padding[0] + padding[2];
			frameH = Math.max(topFrameH, 20.0F) + padding[1] + padding[3];
			// If the image is at least as large as the padded frame in both directions, the frame
			// takes the image size. Otherwise an image with an unchanged ratio is scaled by the
			// larger factor. For example, frame 60x30 and image 40x40 give scaleW 1.5, so the
			// frame becomes 60x60.
			if (!(frameW > imgW) && !(frameH > imgH)) {
				frameH = imgH;
				frameW = imgW;
			} else {
				if (sameRatio) {
					float scaleW = frameW / imgW;
					float scaleH = frameH / imgH;
					if (scaleW > scaleH) {
						frameH = imgH * scaleW;
					} else {
						frameW = imgW * scaleH;
					}
				} else {
					frameW = Math.max(frameW, imgW);
					frameH = Math.max(frameH, imgH);
				}
				EDItem item = getImageItem();
				if (item != null) {
					ActionManager.recordChange(item);
					item.resizeToHandle(frameW, frameH, 0);
				}
			}
			marginV = 0.0F;
			paddingV = 0.0F;
		} else {
			// Branch type 6 gets no extra gap.
			float branchGap = branchFormat.getBranchType() == 6 ? 0.0F : 2.0F;
			float paddingH;
			if (usesCompactBranch()) {
				// borderW is strokeWidth - 1. It is halved for compact branches and doubled
				// otherwise, and values at or below zero become 0. For example, stroke 3 gives
				// compact paddingV 2.0, or normal paddingV 4 with paddingH 5 for a sub topic.
				if (borderW > 0.0F) {
					borderW *= 0.5F;
				} else {
					borderW = 0.0F;
				}
				paddingV = borderW * 0.5F + 1.5F;
				paddingH = 0.0F;
			} else {
				if (borderW > 0.0F) {
					borderW *= 2.0F;
				} else {
					borderW = 0.0F;
				}
				paddingV = borderW * 0.5F + branchGap;
				paddingH = paddingV + (getType() == ID_Schema4.ID4_SubTopic ? 1 : 0);
			}
			frameW = Math.max(topFrameW, imgW + scaledGap) + (paddingH + spacingW);
			// The image-text gap applies only when the stacked heights differ from the image
			// height alone.
			frameH = (topFrameH != imgH ? topFrameH + imgTextGap : topFrameH) + paddingV;
			marginV = 1.1F;
		}

		// widen the frame when the text wraps wider than it measures
		boolean widenedForText;
		float phen_W;
		// Widen only when the wrap width exceeds the measured text. The extra space is wrapWidth -
		// textW - 2, split over both sides. For example, wrap 120 and text 100 give phen_W 9, so
		// the frame grows by 18. The later padding shift happens only if phen_W is above 0.1.
		if (!hasNoContent && this.text.mWrapWidth > textW) {
			widenedForText = this.text.isWidthAdjusted();
			if (widenedForText) {
				phen_W = (this.text.mWrapWidth - textW - 2.0F) * 0.5F;
				frameW += phen_W * 2.0F;
				widenedForText = Math.abs(phen_W) > 0.1;
			} else {
				phen_W = 0.0F;
			}
		} else {
			widenedForText = false;
			phen_W = 0.0F;
		}

		// Capture the center before resizing so callouts are adjusted against the old position.
		EDPoint adPin = new EDPoint(getCenterPoint().getFloatX(), getCenterPoint().getFloatY());

		float[] newPadding = new float[4];
		if (textOnly) {
			if (force) {
				setWidth(frameW);
				setHeight(frameH);
				updateMatrix();
			}
			resizeToHandle(frameW, frameH, isMainIdea() ? 0 : 13);
			// A text-only shape keeps the scaled gap beside the frame after resizing.
			setWidth(getWidth2() + scaledGap);
			updateMatrix();
		} else {
			float[] reBound_res = {frameW, frameH};

			// The circle layout forces a square side of at least 30 and centers the content
			// through equal paddings. For example, a width of 50 and a frame of 40x20 give dx 5,
			// dy 15 and a 50x50 frame.
			if (layout == LayoutMode.OLyt_Circle) {
				//先设置成正方形，否则会导致文字错乱
				float newWh = Math.max(30.0F, getWidth2());
				float dx = (newWh - frameW) * 0.5F;
				float dy = (newWh - frameH) * 0.5F;

				newPadding[0] = dx;
				newPadding[1] = dy;
				newPadding[2] = dx;
				newPadding[3] = dy;

				frameW = newWh;
				frameH = frameW;
			} else {
				measureWithMargins(reBound_res, newPadding);
				frameW = reBound_res[0];
				frameH = reBound_res[1];
			}

			if (force) {
				setWidth(frameW);
				setHeight(frameH);
				updateMatrix();
			}
			resizeToHandle(frameW, frameH, isMainIdea() ? 0 : 13);

			if (widenedForText) {
				int talign = this.text.getTextFormat().getParagraphStyle().getAlignment();
				// An alignment with bit 4 clear that is not 8 puts all the widening on one side:
				// value 1 puts it in the right padding and value 2 in the left. Any other value
				// splits it evenly.
				if ((talign & 4) == 0 && talign != 8) {
					if (talign == 1) {
						newPadding[2] += phen_W * 2.0F;
					} else if (talign == 2) {
						newPadding[0] += phen_W * 2.0F;
					}
				} else {
					newPadding[0] += phen_W;
					newPadding[2] += phen_W;
				}
			}
		}
		updateOutline(false);
		adjustCalloutPositions(new float[]{getRawWidth(), getHeight2()}, adPin.toPointF());

		// place the marks
		float currentW = newPadding[0];
		float currentH = newPadding[1];
		// These flags keep the left border offset from being applied again to the images or text
		// after the first placed element.
		boolean imgBelowText = false;
		boolean leftMarginApplied = false;
		for (int i = 0; i < marks.size(); i++) {
			EDMark mark = marks.get(i);
			if (imgs.size() > 0) {
				if (i == 0) {
					float contentW = marksRectW + textRectW;
					if (textOnly) {
						currentW = (float) (currentW + (frameW - contentW) * 0.5);
					} else if (imgPos == 0 || imgPos == 2) {
						if (imgW > contentW) {
							currentW = (float) (currentW + (imgW - contentW) * 0.5);
						}
						currentW = (float) (currentW + borderW * 0.25);
						if (branchFormat.getBranchType() != 5) {
							currentW += (float) (hasNoContent ? 1 : 2);
						}
					}
				}
				if (textOnly) {
					currentH = (frameH - mark.getRawHeight()) * 0.5F + mark.getRawHeight() * 0.5F;
					leftMarginApplied = true;
				} else {
					if (imgPos != 1 && imgPos != 3) {
						if (imgPos == 0) {
							if (textFrameH <= mark.getHeight2()) {
								currentH = newPadding[1] + imgH + imgTextGap;
							} else {
								currentH = newPadding[1] + imgH + imgTextGap + (textFrameH - mark.getHeight2()) * 0.5F;
								if (type != ID_Schema4.ID4_SubTopic) {
									currentH += 1.0F;
								}
							}
						} else if (imgPos == 2) {
							if (textFrameH <= mark.getHeight2()) {
								currentH = newPadding[1];
							} else {
								currentH = newPadding[1] + (textFrameH - mark.getHeight2()) * 0.5F;
								if (type != ID_Schema4.ID4_SubTopic) {
									currentH += 1.0F;
								}
							}
							imgBelowText = true;
						}
					} else {
						if (usesCompactBranch()) {
							currentH = (frameH - mark.getHeight2()) * 0.5F;
						} else {
							float drawH = Math.max(Math.max(textFrameH, imgH), markRectH);
							currentH = newPadding[1] + (drawH - mark.getHeight2()) * 0.5F;
						}
						leftMarginApplied = true;
					}
					float centerH = currentH + mark.getHeight2() * 0.5F;
					currentH = usesCompactBranch() ? centerH - (borderW * 0.5F + 0.5F) : centerH + (0.25F * borderW + marginV);
				}
			} else {
				if (i == 0) {
					currentW += 0.25F * borderW;
					if (!usesCompactBranch()) {
						currentW += (float) (hasNoContent ? 1 : 2);
					}
					leftMarginApplied = true;
				}
				float drawH = Math.max(Math.max(textFrameH, imgH), markRectH);
				float markTop;
				if (usesCompactBranch()) {
					if (newPadding[1] == newPadding[3]) {
						markTop = (frameH - mark.getRawHeight()) * 0.5F;
					} else {
						markTop = newPadding[1] + (drawH - mark.getRawHeight()) * 0.5F;
					}
				} else {
					markTop = newPadding[1] + (drawH - mark.getRawHeight()) * 0.5F;
					if (hasNoContent) {
						markTop -= 1.0F;
					}
				}
				float centerH = markTop + mark.getHeight2() * 0.5F;
				if (usesCompactBranch()) {
					currentH = centerH - borderW * 0.5F;
				} else {
					currentH = (float) (centerH + (borderW * 0.25 + marginV));
				}
			}

			mark.setCenterPoint(new PointF(currentW + mark.getRawWidth() * 0.5F, currentH));
			mark.updateMatrix();
			mark.updateOutline(false);
			currentW += mark.getRawWidth();
			if (i != marks.size() - 1) {
				currentW += 2.0F;
			}
		}

		// place the images
		float imgX = newPadding[0];
		for (int i = 0; i < imgs.size(); i++) {
			EDItem img = imgs.get(i);
			float imgY;
			if (textOnly) {
				imgY = 0.0F;
				imgX = 0.0F;
			} else {
				if (i == 0) {
					if (imgPos == 1) {
						// Leave a 3-unit gap after the marks.
						imgX = (marks.size() > 0 ? Math.round(3.0F) : 0) + currentW;
					} else if (imgPos == 3) {
						if (marks.size() == 0 && hasNoContent) {
							imgX = currentW;
						} else if (marks.size() > 0 && hasNoContent) {
							imgX = currentW + 3.0F;
						} else {
							imgX = (marks.size() == 0 && !hasNoContent ? currentW + textRectW : currentW + textRect_sp + textRectW) + smlRect_sp;
						}
					} else {
						float contentW = textRectW + marksRectW;
						if (contentW > imgW) {
							imgX = (contentW - imgW) * 0.5F + newPadding[0];
						} else {
							imgX = newPadding[0];
						}
					}
					if (!leftMarginApplied) {
						imgX = (float) (imgX + borderW * 0.25);
						if (!usesCompactBranch()) {
							imgX += 2.0F;
						}
					}
					leftMarginApplied = true;
				}
				float imgTop;
				if (imgPos == 0) {
					imgTop = newPadding[1] + (imgH - img.getRawHeight()) * 0.5F;
				} else if (imgPos == 2) {
					// Measured from the bottom edge. Without marks, the vertical padding is
					// removed again.
					imgTop = frameH - newPadding[3] - img.getRawHeight() - (imgH - img.getRawHeight()) * 0.5F;
					if (marks.size() == 0) {
						imgTop -= paddingV;
					}
				} else if (usesCompactBranch()) {
					imgTop = (frameH - img.getRawHeight()) * 0.5F;
				} else {
					float drawH = Math.max(textFrameH, imgH);
					imgTop = newPadding[1] + (drawH - img.getRawHeight()) * 0.5F;
				}
				if (usesCompactBranch()) {
					if (imgPos != 0 && imgPos != 2) {
						imgY = (float) (imgTop - borderW * 0.5);
					} else {
						imgY = imgTop - borderW;
					}
				} else if (!imgBelowText) {
					imgY = (float) (imgTop + (borderW * 0.25 + marginV));
				} else {
					imgY = (float) (imgTop - (borderW * 0.25 + marginV));
				}
			}
			img.setCenterPoint(new PointF(imgX + img.getWidth2() * 0.5F,
					imgY + img.getRawHeight() * 0.5F));
			img.updateMatrix();
			img.updateOutline(true);
			if (!textOnly) {
				float imgRight = imgX + img.getWidth2();
				if (i != imgs.size() - 1) {
					imgX = imgRight + 4.0F;
				} else {
					imgX = imgRight + smlRect_sp;
				}
			}
		}

		// place the text
		float[] textPadding = new float[4];
		System.arraycopy(newPadding, 0, textPadding, 0, 4);
		// For branch types 28 to 30 with empty text, center a 6-unit box inside the paddings.
		if (hasNoContent && (branchFormat.getBranchType() == 28 || branchFormat.getBranchType() == 29
				|| branchFormat.getBranchType() == 30)) {
			textPadding[0] = (frameW - newPadding[0] - newPadding[2] - 6.0F) * 0.5F;
			textPadding[1] = (frameH - newPadding[1] - newPadding[3] - 6.0F) * 0.5F;
		}
		float textX = textPadding[0];
		float textY = textPadding[1];
		if (this.text != null) {
			if (marks.size() > 0 && !hasNoContent) {
				currentW += textRect_sp;
			}
			// With no marks or images, the text starts right after the label. Otherwise it follows
			// the marks, follows the image in position 1, or is centered for a text-only shape.
			if (imgs.size() < 1 && marks.size() < 1) {
				textX = textPadding[0] + templabelW;
			} else if (imgs.size() >= 1 || marks.size() <= 0) {
				if (imgs.size() <= 0 || marks.size() >= 1 || this.imgPos != 1) {
					if (imgs.size() > 0 && marks.size() < 1 && textOnly) {
						textX = (frameW - textRectW) * 0.5F;
					} else if (textOnly) {
						textX = currentW + templabelW;
					} else {
						if (imgPos != 1) {
							if (imgPos == 3) {
								textX = currentW + templabelW;
							} else if (imgPos == 0 || imgPos == 2) {
								if (marks.size() < 1) {
									float contentW = textRectW + marksRectW;
									textX = imgW > contentW ? textPadding[0] + templabelW + (imgW - contentW) * 0.5F : textPadding[0] + templabelW;
								} else {
									textX = currentW + templabelW;
								}
							}
						} else {
							textX = imgX + templabelW;
						}
					}
				} else {
					textX = imgX + templabelW;
				}
			} else {
				textX = currentW + templabelW;
			}

			float textCenterY;
			if (imgs.size() > 0) {
				if (textOnly) {
					textY = (frameH - textFrameH) * 0.5F + this.text.getHeight() * 0.5F;
				} else {
					if (imgPos != 1 && imgPos != 3) {
						if (imgPos == 0) {
							textY = textPadding[1] + imgH + 7.0F;
							if (markRectH > textFrameH) {
								textY += (markRectH - textFrameH) * 0.5F;
							}
						} else if (imgPos == 2 && markRectH > textFrameH) {
							textY += (markRectH - textFrameH) * 0.5F;
						}
					} else {
						if (usesCompactBranch()) {
							if (textPadding[1] == textPadding[3]) {
								textY = (frameH - textFrameH) * 0.5F;
							} else if (textFrameH > Math.max(markRectH, imgH)) {
								textY = textPadding[1];
							} else {
								textY = textPadding[1] + (Math.max(markRectH, imgH) - textFrameH) * 0.5F;
							}
						} else if (!(markRectH > textFrameH) && !(imgH > textFrameH)) {
							textY = textPadding[1];
						} else {
							textY = textPadding[1] + (Math.max(markRectH, imgH) - textFrameH) * 0.5F;
						}
					}
					textCenterY = textY + this.text.getHeight() * 0.5F;
					if (!usesCompactBranch()) {
						textY = (float) (textCenterY + (borderW * 0.25 + marginV));
					} else {
						textY = textCenterY - borderW * 0.5F;
					}
				}
			} else {
				if (usesCompactBranch()) {
					textY = (frameH - textFrameH) * 0.5F;
				} else if (markRectH > textFrameH) {
					textY = textPadding[1] + (markRectH - textFrameH) * 0.5F;
				}
				textCenterY = textY + this.text.getHeight() * 0.5F;
				if (!usesCompactBranch()) {
					textY = textCenterY + (borderW * 0.25F + marginV);
				} else {
					textY = textCenterY - borderW * 0.5F;
				}
			}
			if (!textOnly && !leftMarginApplied) {
				textX += borderW * 0.25F;
				if (!usesCompactBranch()) {
					textX = (float) (textX + 1.3);
				}
			}
			this.text.setPin(new EDPoint(this.text.getWidth() * 0.5F + textX, textY));
			textX += getOrCreateText().getWidth();
		}

		// Sheet icons follow the text end, 2 units after it for sub topics and 4 for other topics.
		float iconX = textX + (getType() == ID_Schema4.ID4_SubTopic ? 2.0F : 4.0F);
		float iconY = textY - 8.0F - 0.5F;
		if (textOnly) {
			iconX = imgX + frameW + (getType() == ID_Schema4.ID4_SubTopic ? 2.0F : 4.0F);
			iconY = textY + 6.0F;
		}
		layoutSheetIcons(iconX, iconY);
		updateRelationConnectors();
	}

	public int getOrgAssistantDirect() {
		return mOrgAssistantDirect;
	}

	/**
	 * Only branch type 5 can be compact. Text-only, radial and tree-table shapes never are. In a
	 * bracket layout, a sole child defers to its parent, and it is not compact if the parent is
	 * also bracket.
	 */
	public boolean usesCompactBranch() {
		if (branchFormat.getBranchType() != 5) {
			return false;
		}

		if (isTextOnly()) {
			return false;
		}

		if (EDConst.isRadialLayout(layout)) {
			return false;
		}

		if (EDConst.isTreeTableLayout(layout)) {
			return false;
		}

		if (EDConst.isBracketLayout(layout)) {
			EDMMShape superM;
			if ((superM = getSuperMMShape()) != null) {
				Vector<EDMMShape> subs = new Vector<>();
				superM.collectSubShapes3(subs, false);
				if (subs.size() == 1) {
					if (EDConst.isBracketLayout(superM.getLayout2())) {
						return false;
					} else {
						return superM.usesCompactBranch();
					}
				}
			}
		}

		return true;
	}

	public void setCommunityID(int communityID) {
		// Any positive id is stored as 1, and anything else as 0.
		this.communityID = communityID > 0 ? 1 : 0;
	}
}
